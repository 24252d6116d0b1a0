/*
 * A text field drawn on the botonTexto0 region, with a minus Boton at its left edge and a plus
 * Boton near its right edge. Each side's query combines that Boton's mantiene() and click()
 * results. setPosicion moves both halves using the same layout as the constructor.
 */
package com.lorvivia.score;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class BotonMasMenos {

	private int x, y;
	private int ancho, alto;
	
	private TextureAtlas.AtlasRegion botonNormal;
	
	private Boton botonIzquierda;
	private Boton botonDerecha;
	
	private String texto = "";
	
	private BitmapFont font;
	
	public BotonMasMenos(int x, int y){
		
		this.x = x; this.y = y;
		
		botonNormal = GlobalInfo.textureAtlas.findRegion("botonTexto0");
		
		ancho = botonNormal.packedWidth;
		alto = botonNormal.packedHeight;
		
		botonIzquierda = new Boton(x, y, "botonMenos");
		// The plus button starts 49 px left of the background's right edge; setPosicion repeats
		// this offset, so the two must change together.
		botonDerecha = new Boton(ancho + x - 49, y, "botonMas");
		
		font = GlobalInfo.arial24;
	}
	
	public void dibujar(){
		
		GlobalInfo.spriteBatch.draw(botonNormal, x, y);
		font.setColor(Color.BLACK);
		// The text is centred across the full width, with its baseline 12 px above the vertical
		// middle.
		font.drawMultiLine(GlobalInfo.spriteBatch, texto, x, y + alto/2 + 12, ancho, BitmapFont.HAlignment.CENTER);
		botonIzquierda.dibujar();
		botonDerecha.dibujar();
		
	}
	
	public boolean clickIzquierda(){
		return (botonIzquierda.mantiene() || botonIzquierda.click());
	}
	
	public boolean clickDerecha(){
		return (botonDerecha.mantiene() || botonDerecha.click());
	}
	
	public void setTexto(String texto) {
		this.texto = texto;
	}

	public void setPosicion(int x, int y){
		
		this.x = x; this.y = y;
		
		botonIzquierda.setPosicion(x, y);
		botonDerecha.setPosicion(ancho + x - 49, y);
	}
	
}
