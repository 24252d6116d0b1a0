/*
 * A toggle button that draws a background region with optional text and subtext, and flips activo
 * each time a press inside it is released still inside. The region and text colour follow the
 * press: the pressed image with white text while held, then the selected or normal image with
 * black text. A display offset is added to x and y for both drawing and hit-testing. crear
 * reinitialises an existing object instead of allocating.
 */
package com.lorvivia.score;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class BotonSeleccion {

	private int x, y;
	private int ancho, alto;
	
	private int desplazamientoX, desplazamientoY;
	
	private boolean clickeado;
	
	private TextureAtlas.AtlasRegion boton;
	private TextureAtlas.AtlasRegion botonNormal;
	private TextureAtlas.AtlasRegion botonApretado;
	private TextureAtlas.AtlasRegion botonSeleccionado;
	
	private boolean activo;
	
	private String texto, subtexto;
	private int tY, stY; // texto Y
	
	private Color color;
	
	private BitmapFont font, subfont;

	public static BotonSeleccion crear(BotonSeleccion objeto, int x, int y, String imagen){
		if(objeto != null){
			objeto.inicializar(x, y, imagen);
		} else{
			objeto = new BotonSeleccion(x, y, imagen);
		}
		return objeto;
	}
	
	public BotonSeleccion(int x, int y, String imagen){
		inicializar(x, y, imagen); 
	}
	
	/**
	 * Resets texto and subtexto to empty and clears activo and the offsets; the size comes from
	 * the imagen + "0" region, and the pressed and selected images use suffixes 1 and 3.
	 */
	public void inicializar(int x, int y, String imagen){
		this.texto = "";
		this.subtexto = "";
		this.desplazamientoX = 0;
		this.desplazamientoY = 0;
		this.clickeado = false;
		this.activo = false;
		this.x = x; this.y = y;
		botonNormal = GlobalInfo.textureAtlas.findRegion(imagen + "0");
		botonApretado = GlobalInfo.textureAtlas.findRegion(imagen + "1");
		botonSeleccionado = GlobalInfo.textureAtlas.findRegion(imagen + "3");
		boton = botonNormal;
		ancho = boton.packedWidth;
		alto = boton.packedHeight;
		font = GlobalInfo.arial24;
		subfont = GlobalInfo.arial18Bold;
		color = Color.BLACK;
	}

	public void dibujar(){
		GlobalInfo.spriteBatch.draw(boton, getPosX(), getPosY());
		if(texto.compareTo("") != 0){
			font.setColor(color);
			font.drawMultiLine(GlobalInfo.spriteBatch, texto, getPosX(), getPosY() + tY, ancho, BitmapFont.HAlignment.CENTER);
		}
		if(subtexto.compareTo("") != 0){
			subfont.setColor(color);
			subfont.drawMultiLine(GlobalInfo.spriteBatch, subtexto, getPosX(), getPosY() + stY, ancho, BitmapFont.HAlignment.CENTER);
		}
	}

	public boolean click(){
		return click(false);
	}
	
	/**
	 * With deshabilitado true, the area never counts as hit, so the button shows its idle image
	 * and any pending press is dropped.
	 */
	public boolean click(boolean deshabilitado){

		boolean enZona = false;
		if(!deshabilitado && GlobalInfo.mouse.x() >= getPosX() && GlobalInfo.mouse.y() >= getPosY() && GlobalInfo.mouse.x() <= getPosX() + ancho && GlobalInfo.mouse.y() <= getPosY() + alto){
			enZona = true;
		}

		boolean click = false;
		if(GlobalInfo.mouse.click() && enZona){
			click = true;
		}

		if(click){
			boton = botonApretado;
			color = Color.WHITE;
			clickeado = true;
		} else{
			if(activo){
				boton = botonSeleccionado;
			} else{
				boton = botonNormal;
			}
			color = Color.BLACK;
			// A press in the last call followed by a call with no press, still inside, toggles
			// activo; the image chosen above still shows the old state until the next call.
			if(clickeado && enZona){
				clickeado = false;
				activo = !activo;
				return true;
			} else{
				clickeado = false;
			}
		}

		return false;
	}

	/**
	 * The offset depends on the current subtexto; with alto 60, tY is 42 alone or 52 when a
	 * subtext is set.
	 */
	public void setTexto(String texto){
		this.texto = texto;
		if(texto.compareTo("") != 0){
			if(subtexto.compareTo("") == 0){
				tY = alto/2 + 12;
			} else{
				tY = alto/2 + 22;
			}
		}
	}
	
	/**
	 * Always puts texto 22 px above the middle and the subtext 25 px below it; for example, alto
	 * 60 gives tY 52 and stY 27, even for an empty subtext.
	 */
	public void setSubTexto(String texto){
		this.subtexto = texto;
		tY = alto/2 + 22;
		stY = tY - 25;
	}
	
	public String getTexto(){
		return texto;
	}
	
	public void setActivo(boolean act){
		activo = act;
	}
	
	public boolean getActivo(){
		return activo;
	}
	
	public void setX(int coord){
		x = coord;
	}
	
	public void setY(int coord){
		y = coord;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public int getAncho(){
		return ancho;
	}
	
	public int getAlto(){
		return alto;
	}
	
	/**
	 * Drawing and click() use these offset positions, while getX and getY return the raw
	 * coordinates.
	 */
	public int getPosX(){
		return x + desplazamientoX;
	}
	
	public int getPosY(){
		return y + desplazamientoY;
	}
	
	public void setDesplazamientoX(int x){
		this.desplazamientoX = x;
	}
	
	public void setDesplazamientoY(int y){
		this.desplazamientoY = y;
	}
	
}
