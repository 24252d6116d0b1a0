/*
 * Draws filled dots with a green outline into textures and caches them by diameter and Color, so a
 * repeated request returns the same region. recargar redraws each cached dot into its existing
 * region, and dispose frees every texture.
 */
package com.lorvivia.score;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class CreadorPuntos {

	public class PuntosCreados {
		public int diametro;
		public Color color;
		public TextureRegion textureRegion;
		
		public PuntosCreados(int diametro, Color color, TextureRegion textureRegion){
			this.diametro = diametro;
			this.color = color;
			this.textureRegion = textureRegion;
		}
	}
	
	private Array<PuntosCreados> puntos = new Array<PuntosCreados>();
	
	public CreadorPuntos(){
		
	}
	
	public TextureRegion crearPunto(int diametro, Color color){
		
		TextureRegion textureRegion = buscarPunto(diametro, color);
		if(textureRegion == null){
			textureRegion = new TextureRegion();
			dibujarPunto(diametro, color, textureRegion);
			puntos.add(new PuntosCreados(diametro, color,  textureRegion));
		}
		
		return textureRegion;
	}
	
	private void dibujarPunto(int diametro, Color color, TextureRegion textureRegion){
		
		// For example, diametro 20 needs 22, so ancho doubles from 16 to 32.
		int ancho = 16;
		// Smallest power of two, starting at 16, that holds the diametro+1 image at offset 1.
		while(ancho < diametro + 2){
			ancho *= 2;
		}
		
		Pixmap pixmap = new Pixmap(diametro + 1, diametro + 1, Format.RGBA8888);
		Texture texture = new Texture(ancho, ancho, Format.RGBA8888);
		texture.setFilter(TextureFilter.Nearest, TextureFilter.Linear);
				
		texture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		
		pixmap.setColor(color);
		// The centre and radius use integer halves, so an odd diametro of 7 gives centre and
		// radius 3 inside an 8 px pixmap.
		pixmap.fillCircle(diametro/2, diametro/2, diametro/2);

		pixmap.setColor(Color.GREEN);
		pixmap.drawCircle(diametro/2, diametro/2, diametro/2);
		
		texture.draw(pixmap, 1, 1);

		pixmap.dispose();
		
		textureRegion.setTexture(texture);
		textureRegion.setRegion(1, 1, diametro + 1, diametro + 1);
	}

	private TextureRegion buscarPunto(int diametro, Color color){
		for(int i = 0; i < puntos.size; i++){
			// Colors are matched with ==, so only the same Color instance hits the cache; an equal
			// but separate Color draws a new texture.
			if(puntos.get(i).diametro == diametro && puntos.get(i).color == color){
				return puntos.get(i).textureRegion;
			}
		}
		return null;
	}
	
	/**
	 * Each dot is redrawn on a new texture inside the same region object, so holders of that
	 * region see the new image.
	 */
	public void recargar(){
		
		for(int i = 0; i < puntos.size; i++){
			dibujarPunto(puntos.get(i).diametro, puntos.get(i).color, puntos.get(i).textureRegion);
		}
		
	}
	
	public void dispose(){
		
		for(int i = 0; i < puntos.size; i++){
			puntos.get(i).textureRegion.getTexture().dispose();
		}
		
	}
	
}
