/*
 * A fixed button drawn from the boton region with a red Save label. click() returns true on the
 * first call after a press inside it ends with the mouse still inside.
 */
package com.lorvivia.score;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class BotonSerie {

	private int x, y;
	private int ancho, alto;
	private boolean clickeado;
	
	private BitmapFont font;
	
	public BotonSerie(int x, int y){

		clickeado = false;
		
		this.x = x; this.y = y;
		// The size is read once here, while dibujar looks the region up again on every draw.
		ancho = GlobalInfo.textureAtlas.findRegion("boton").packedWidth;
		alto = GlobalInfo.textureAtlas.findRegion("boton").packedHeight;
		
		font = GlobalInfo.arial24;
	}

	public void dibujar(){
		GlobalInfo.spriteBatch.draw(GlobalInfo.textureAtlas.findRegion("boton"), x, y);
		font.setColor(Color.RED);
		font.draw(GlobalInfo.spriteBatch, "Save", x+30, y+35);
	}

	public boolean click(){

		boolean enZona = false;
		if(GlobalInfo.mouse.x() >= x && GlobalInfo.mouse.y() >= y && GlobalInfo.mouse.x() <= x + ancho && GlobalInfo.mouse.y() <= y + alto){
			enZona = true;
		}

		boolean click = false;
		if(GlobalInfo.mouse.click() && enZona){
			click = true;
		}

		if(click){
			clickeado = true;
		} else{
			if(clickeado && enZona){
				clickeado = false;
				return true;
			} else{
				clickeado = false;
			}
		}
		
		return false;
	}
	
}
