package com.lorvivia.score;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * One end: its arrows, stored relative to the target's lower-left corner, and the value buttons
 * shown while it is being shot.
 */
public class Serie {
	public Array<Flecha> flechas=new Array<Flecha>();
	private Array<BotonFlecha> botones=new Array<BotonFlecha>();
	private int cantidadFlechas, x, y, diametroFlecha;
	private TextureRegion punto;

	public static Serie crear(Serie objeto, int cantidadFlechas, int x, int y){
		if (objeto!=null)
			objeto.inicializar(cantidadFlechas, x, y);
		else
			objeto=new Serie(cantidadFlechas, x, y);
		return objeto;
	}

	public Serie(int cantidadFlechas, int x, int y){
		inicializar(cantidadFlechas, x, y);
	}

	/**
	 * The value buttons sit in a row under the target, beside the Save button.
	 */
	public void inicializar(int cantidadFlechas, int x, int y){
		this.cantidadFlechas=cantidadFlechas;
		this.x=x;
		this.y=y;
		flechas.clear();
		if (botones.size<cantidadFlechas){
			botones.ensureCapacity(cantidadFlechas-botones.size);
			botones.size=cantidadFlechas;
		}
		for (int i=0; i<cantidadFlechas; i++)
			botones.set(i, BotonFlecha.crear(botones.get(i), x+i*55, GlobalInfo.alto-561));
	}

	/**
	 * Arrows past the end's count are ignored; the rest are kept in Flecha's order.
	 */
	public void guardarFlecha(int valor, boolean mosca, int x, int y){
		if (!finalizo()){
			flechas.add(new Flecha(valor, mosca, x, y));
			flechas.sort();
		}
	}

	public int flechaActual(){
		return flechas.size;
	}

	public boolean finalizo(){
		return flechas.size>=cantidadFlechas;
	}

	public void setDiametroFlecha(int diametro){
		diametroFlecha=diametro;
		punto=GlobalInfo.creadorPuntos.crearPunto(diametro, Color.WHITE);
	}

	public void dibujarImpactos(){
		for (int i=0; i<flechas.size; i++)
			GlobalInfo.spriteBatch.draw(punto, x+flechas.get(i).x()-diametroFlecha/2, y+flechas.get(i).y()-diametroFlecha/2);
	}

	/**
	 * Slot values: -1 empty, 0 to 10, and 11 for an X.
	 */
	public void dibujar(){
		dibujarImpactos();
		for (int i=0; i<cantidadFlechas; i++){
			botones.get(i).setValor(i<flechas.size?(flechas.get(i).mosca()?11:flechas.get(i).valor()):-1);
			botones.get(i).dibujar();
		}
	}

	/**
	 * Marks the centre of the group, the mean of the arrows' positions. Only saved ends, which are
	 * full, are marked.
	 */
	public void dibujarCruz(){
		int centroX=0, centroY=0;
		for (int i=0; i<flechas.size; i++){
			centroX+=flechas.get(i).x();
			centroY+=flechas.get(i).y();
		}
		GlobalInfo.arial24.setColor(Color.GREEN);
		GlobalInfo.arial24.drawMultiLine(GlobalInfo.spriteBatch, "+", x+centroX/flechas.size-20, y+centroY/flechas.size+GlobalInfo.arial24.getCapHeight()/2, 40, HAlignment.CENTER);
	}
}
