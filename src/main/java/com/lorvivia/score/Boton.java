/*
 * Draws an image button from atlas regions imagen+"0" (normal) and imagen+"1" (pressed), with an
 * optional centred caption and a smaller subcaption. click is polled once per frame. While the
 * pointer is down inside the bounds, the button shows the pressed image; click returns true on the
 * frame the press ends. mantiene, polled alongside click, turns a long press into repeated events.
 * crear reinitialises an existing instance instead of allocating a new one.
 */
package com.lorvivia.score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Boton
{
	private TextureAtlas.AtlasRegion boton;
	private TextureAtlas.AtlasRegion botonNormal;
	private TextureAtlas.AtlasRegion botonApretado;
	
	/**
	 * x and y give the base position, and the desplazamiento offsets are added to it for
	 * scrolling. tY and stY are caption baselines measured up from the bottom edge.
	 */
	private int x, y, ancho, alto,tY,desplazamientoX,desplazamientoY,stY;
	
	private BitmapFont font,subfont;
	private Color color;
	
	private boolean clickeado;
	private String texto,subtexto;
	private float tiempoMantiene;
	private int repeticiones;
	
	public static Boton crear(Boton objeto,int x, int y, String imagen){
		if (objeto!=null)
			objeto.inicializar(x,y,imagen);
		else
			objeto=new Boton(x, y, imagen);
		return objeto;
	}
	
	public Boton(int x, int y, String imagen)
	{
		inicializar(x, y, imagen);
	}
	
	public void inicializar(int x, int y, String imagen){
		desplazamientoX=0;
		desplazamientoY=0;
		clickeado=false;
		texto="";
		subtexto="";
		tiempoMantiene=0;
		repeticiones=0;
		
		this.x=x;
		this.y=y;
		
		botonNormal = GlobalInfo.textureAtlas.findRegion(imagen+"0");
		botonApretado = GlobalInfo.textureAtlas.findRegion(imagen+"1");
		boton=botonNormal;
		
		ancho=boton.packedWidth;
		alto=boton.packedHeight;
		font = GlobalInfo.arial24;
        subfont = GlobalInfo.arial18Bold;
		
		color=Color.BLACK;
	}
	
	public void dibujar()
	{
		GlobalInfo.spriteBatch.draw(boton, getPosX(), getPosY());
		
		if(texto.compareTo("")!=0)
		{
			font.setColor(color);
			font.drawMultiLine(GlobalInfo.spriteBatch, texto, getPosX(), getPosY()+tY, ancho,HAlignment.CENTER);
		}
		if(subtexto.compareTo("")!=0)
		{
			subfont.setColor(color);
			subfont.drawMultiLine(GlobalInfo.spriteBatch, subtexto, getPosX(), getPosY()+stY, ancho,HAlignment.CENTER);
		}
		
	}
	
	public boolean click(){
		return click(false);
	}
	
	/**
	 * Passing desplazo as true counts the pointer as outside, which cancels a press while the view
	 * scrolls. Trace: on frame 1 the pointer is down inside, so clickeado becomes true and click
	 * returns false. On frame 2 the pointer is released still inside, so click returns true.
	 */
	public boolean click(boolean desplazo){
		boolean click=false, enZona;
		
		if(!desplazo&&GlobalInfo.mouse.x()>=getPosX()&&GlobalInfo.mouse.y()>=getPosY()&&GlobalInfo.mouse.x()<=getPosX()+ancho&&GlobalInfo.mouse.y()<=getPosY()+alto)
			enZona=true;
		else
			enZona=false;
		
		if(GlobalInfo.mouse.click()&&enZona)
			click=true;
		else
			click=false;
		if(click)
		{
			boton=botonApretado;
			color=Color.WHITE;
			clickeado=true;
		}else
		{
			boton=botonNormal;
			color=Color.BLACK;
			if(clickeado&&enZona){
				clickeado=false;
				return true;
			} else
				clickeado=false;
		}			
		return false;
	}
	
	/**
	 * The baseline is alto/2+12, or alto/2+22 when a subtext exists. For a 50-high button that
	 * gives 37 or 47. An empty text leaves tY unchanged.
	 */
	public void setTexto(String texto)
	{
		this.texto=texto;
		if(texto.compareTo("")!=0)
			if(subtexto.compareTo("")==0)
				tY=alto/2+12;
			else
				tY=alto/2+22;
	}	
	
	public void setSubTexto(String texto)
	{
		this.subtexto=texto;
		tY=alto/2+22;
		stY=tY-25;
	}	
	
	public void setX(int x)
	{
		this.x=x;
	}
	
	public void setY(int y)
	{
		this.y=y;
	}
	
	public void setDesplazamientoX(int x)
	{
		desplazamientoX=x;
	}
	
	public void setDesplazamientoY(int y)
	{
		desplazamientoY=y;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public int getAncho()
	{
		return ancho;
	}
	
	public int getAlto()
	{
		return alto;
	}
	
	public int getPosX(){
		return x+desplazamientoX;
	}
	
	public int getPosY(){
		return y+desplazamientoY;
	}
	
	public void setPosicion(int x, int y){
		this.x=x;
		this.y=y;
	}
	
	/**
	 * The first repeat comes after more than 0.5s held. The timer then restarts at 0.3, 0.4 or
	 * 0.45, giving gaps of 0.2s for repeats 1–5, 0.1s for repeats 6–10 and 0.05s after that.
	 * Releasing the button resets the timer and the repeat count.
	 */
	public boolean mantiene(){
		boolean mantiene = false;
		if(clickeado){
			tiempoMantiene+= Gdx.graphics.getDeltaTime();
			if(tiempoMantiene > 0.5f){
				repeticiones++;
				mantiene=true;
				if(repeticiones>10)
					tiempoMantiene = 0.45f;
				else if(repeticiones>5)
					tiempoMantiene = 0.4f;
				else
					tiempoMantiene = 0.3f;
			}
		}
		else{
			repeticiones = 0;
			tiempoMantiene = 0.0f;
		}
		
		return mantiene;
	}
}
