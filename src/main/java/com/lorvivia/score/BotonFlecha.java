/*
 * An arrow button whose texture is picked by its value and which reports a click once a press
 * inside it is released while still inside. Textures, the sprite batch and the mouse come from
 * GlobalInfo, and crear reinitialises a given object instead of allocating a new one.
 */
package com.lorvivia.score;

public class BotonFlecha {

	private int x, y;
	private int ancho = GlobalInfo.textureAtlas.findRegion("botonVacio").packedWidth;
	private int alto = GlobalInfo.textureAtlas.findRegion("botonVacio").packedHeight;
	private int valor;
	private boolean clickeado;

	public static BotonFlecha crear(BotonFlecha objeto, int x, int y){
		if(objeto != null){
			objeto.inicializar(x, y);
		} else{
			objeto = new BotonFlecha(x, y);
		}
		return objeto;
	}
	
	public BotonFlecha(int x, int y){
		inicializar(x, y);
	}

	public void inicializar(int x, int y){
		this.x = x;
		this.y = y;
		// -1 means no value: click() never fires for such a button.
		valor = -1;
		clickeado = false;
	}
	
	public void dibujar(){
		// valor + 1 indexes the texture array, so -1 shows entry 0 and 0 shows entry 1.
		GlobalInfo.spriteBatch.draw(GlobalInfo.texturaBotonesFlecha[valor + 1], x, y);
	}
	
	public void setValor(int val){
		valor = val;
	}
	
	public boolean click(){

		boolean enZona = false;
		if(GlobalInfo.mouse.x() >= x && GlobalInfo.mouse.y() >= y && GlobalInfo.mouse.x() <= x + ancho && GlobalInfo.mouse.y() <= y + alto){
			if(valor > -1){
				enZona = true;
			}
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
	
	public int valor(){
		return valor;
	}
	
}
