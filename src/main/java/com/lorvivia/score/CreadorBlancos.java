/*
 * Draws ringed target images into textures and caches them by zone count and ring width, so
 * repeated requests share one texture. crearBlanco clamps the zone count, then returns a cached
 * region or draws and stores a new one. recargar redraws every cached entry into its existing
 * region, and dispose frees the textures.
 */
package com.lorvivia.score;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class CreadorBlancos {

	public class BlancosCreados {
		public int zonas;
		public float grosorZona;
		public TextureRegion textureRegion;
		
		public BlancosCreados(int zonas, float grosorZona, TextureRegion textureRegion){
			this.zonas = zonas;
			this.grosorZona = grosorZona;
			this.textureRegion = textureRegion;
		}
	}
	
	private Array<BlancosCreados> blancos = new Array<BlancosCreados>();
	
	public CreadorBlancos(){
		
	}
	
	/**
	 * zonas is clamped to 1..10 before the lookup, so a request with 0 and one with 1 share a
	 * cache entry.
	 */
	public TextureRegion crearBlanco(int zonas, float grosorZona){
		
		if(zonas > 10){
			zonas = 10;
		} else if(zonas < 1){
			zonas = 1;
		}
		
		TextureRegion textureRegion = buscarBlanco(zonas, grosorZona);
		if(textureRegion == null){
			textureRegion = new TextureRegion();
			dibujarBlanco(zonas, grosorZona, textureRegion);
			blancos.add(new BlancosCreados(zonas, grosorZona,  textureRegion));
		}
		
		return textureRegion;
	}
	
	private void dibujarBlanco(int zonas, float grosorZona, TextureRegion textureRegion){
		
		// Outer radius. For example, zonas 10 and grosorZona 12.4 give r 124 and a 249 px image,
		// and ancho grows from 128 to 256.
		int r = Math.round(zonas * grosorZona);
		
		int ancho = 128;
		while(ancho < r*2+1){
			ancho *= 2;
		}
		
		Pixmap pixmap = new Pixmap(r*2 + 1, r*2 + 1, Format.RGBA8888);
		// The texture is a power-of-two square at least 128 wide, while the pixmap is exactly the
		// target size and is copied in at offset 1.
		Texture texture = new Texture(ancho, ancho, Format.RGBA8888);
		texture.setFilter(TextureFilter.Nearest, TextureFilter.Linear);
				
		texture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		
		// Rings run from outermost to innermost, so each fill covers the centre of the one before
		// it; with zonas 6, i goes from 4 to 9 and the colours come in pairs 4-5, 6-7 and 8-9.
		for(int i = 10 - zonas; i < 10; i++){
			switch(i){
				case 0: case 1: pixmap.setColor(1, 1, 1, 1); break;
				case 2: case 3: pixmap.setColor(0, 0, 0, 1); break;
				case 4: case 5: pixmap.setColor(0, 0.7215f, 0.7921f, 1); break;
				case 6: case 7: pixmap.setColor(1, 0.07840f, 0.04705f, 1); break;
				case 8: case 9: pixmap.setColor(1, 0.9607f, 0, 1); break;
			}

			// Each step shrinks the radius by one grosorZona from the outer edge; for example,
			// grosorZona 10 gives radii r, r-10, r-20.
			pixmap.fillCircle(r, r, r - Math.round((i - (10 - zonas)) * grosorZona));
		
			// The outline is white only at i 3, where the fill is black.
			if(i == 3){
				pixmap.setColor(1, 1, 1, 1);
			} else{
				pixmap.setColor(0, 0, 0, 1);
			}
			// At i 4 the outline is skipped unless zonas is 6, where that ring is the outermost.
			if(i != 4 || zonas == 6){
				pixmap.drawCircle(r, r, r - Math.round((i - (10 - zonas)) * grosorZona));
			}
		}

		// Radius is about half a ring width. For example, r 124 and grosorZona 12.4 give 124 - 118
		// = 6.
		pixmap.drawCircle(r, r, r - Math.round((9 - (10 - zonas - 1)) * grosorZona - grosorZona/2));
		
		// Centre cross with arms of grosorZona/5 each way.
		int linea = Math.round(grosorZona/5);
		pixmap.drawLine(r - linea, r - linea, r + linea, r + linea);
		pixmap.drawLine(r + linea, r - linea, r - linea, r + linea);
		
		texture.draw(pixmap, 1, 1);

		pixmap.dispose();
		
		textureRegion.setTexture(texture);
		// The region skips the 1 px border left by drawing the pixmap at offset 1.
		textureRegion.setRegion(1, 1, r*2 + 1, r*2 + 1);
	}

	private TextureRegion buscarBlanco(int zonas, float grosorZona){
		for(int i = 0; i < blancos.size; i++){
			// The float match is exact, so only the identical grosorZona reuses a texture.
			if(blancos.get(i).zonas == zonas && blancos.get(i).grosorZona == grosorZona){
				return blancos.get(i).textureRegion;
			}
		}
		return null;
	}
	
	public void recargar(){
		
		for(int i = 0; i < blancos.size; i++){
			dibujarBlanco(blancos.get(i).zonas, blancos.get(i).grosorZona, blancos.get(i).textureRegion);
		}
		
	}
	
	public void dispose(){
		
		for(int i = 0; i < blancos.size; i++){
			blancos.get(i).textureRegion.getTexture().dispose();
		}
		
	}
	
}
