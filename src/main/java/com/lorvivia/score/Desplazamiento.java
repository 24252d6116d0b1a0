/*
 * Tracks a scroll offset for a rectangular area from mouse drags reported by GlobalInfo.mouse.
 * desplazar is meant to be called on each update: it adds the drag delta on each enabled axis
 * while the current and previous pointer positions are inside the area. It clamps the offset
 * between 0 and the surface size minus the area size. setSuperficie supplies that surface size,
 * and estaVisible tests whether a rectangle lies within the area.
 */
package com.lorvivia.score;

public class Desplazamiento {

	private int xIzquierda;
	private int yAbajo;
	private int xDerecha;
	private int yArriba;
	
	private int alto, ancho;
	
	/**
	 * These stay 0 until setSuperficie is called, and until then every clamp pins the offset at 0.
	 */
	private int superficieX, superficieY;

	private int desplazamientoX, desplazamientoY;
	
	private boolean desplazarX, desplazarY;
	
	private boolean desplazando;

	public static Desplazamiento crear(Desplazamiento objeto, int xIzquierda, int yAbajo, int xDerecha, int yArriba, boolean desplazarX, boolean desplazarY){
		if(objeto != null){
			objeto.inicializar(xIzquierda, yAbajo, xDerecha, yArriba, desplazarX, desplazarY);
		} else{
			objeto = new Desplazamiento(xIzquierda, yAbajo, xDerecha, yArriba, desplazarX, desplazarY);
		}
		return objeto;
	}
	
	public Desplazamiento(int xIzquierda, int yAbajo, int xDerecha, int yArriba, boolean desplazarX, boolean desplazarY){
		inicializar(xIzquierda, yAbajo, xDerecha, yArriba, desplazarX, desplazarY);
	}

	public void inicializar(int xIzquierda, int yAbajo, int xDerecha, int yArriba, boolean desplazarX, boolean desplazarY){

		this.desplazamientoX = 0;
		this.desplazamientoY = 0;
		this.desplazando = false;
		
		this.xIzquierda = xIzquierda;
		this.yAbajo = yAbajo;
		this.xDerecha = xDerecha;
		this.yArriba = yArriba;
		this.desplazarX = desplazarX;
		this.desplazarY = desplazarY;
		
		this.alto = yArriba - yAbajo;
		this.ancho = xDerecha - xIzquierda;
	}

	/**
	 * One axis being inside is enough, and then every enabled axis moves, not only the one whose
	 * test passed.
	 */
	public boolean desplazar(){

		boolean desplazo = false;

		//Chequeemos si esta en la zona.
		if(GlobalInfo.mouse.desplaza() && 																		//Esta desplazando

				(	desplazarY && GlobalInfo.mouse.y() > yAbajo && GlobalInfo.mouse.y() < yArriba && GlobalInfo.mouse.anteriorY() < yArriba && GlobalInfo.mouse.anteriorY() > yAbajo ||		//O desplaza de Y y esta en la zona Y
					
					desplazarX && GlobalInfo.mouse.x() > xIzquierda && GlobalInfo.mouse.x() < xDerecha && GlobalInfo.mouse.anteriorX() < xDerecha && GlobalInfo.mouse.anteriorX() > xIzquierda)){		//O desplaza de X y esta en la zona X
		
			if(desplazarX){
				desplazo = true;
				desplazamientoX += GlobalInfo.mouse.desplazamientoX();
				// For example, superficieX 500 and ancho 300 cap the offset at 200; a surface
				// smaller than the area leaves the cap negative, and the next check lifts it to 0.
				if(desplazamientoX > superficieX - ancho){
					desplazamientoX = superficieX - ancho;
					desplazo = false;
				}
				if(desplazamientoX < 0){
					desplazamientoX = 0;
					desplazo = false;
				}
			}
			if(desplazarY){
				desplazo = true;
				desplazamientoY += GlobalInfo.mouse.desplazamientoY();
				if(desplazamientoY > superficieY - alto){
					desplazamientoY = superficieY - alto;
					desplazo = false;
				}
				if(desplazamientoY < 0){
					desplazamientoY = 0;
					desplazo = false;
				}
			}
			
		} else{
			desplazando = false;
		}

		// If a clamp hit inside the area, desplazando keeps its previous value, and with both axes
		// enabled the Y step decides desplazo.
		if(desplazo){
			desplazando = true;
		}
		
		return desplazando;
	}
	
	/**
	 * Establece el tamaño de la superficie
	 * 
	 * @param superficieX Tamaño de la superficie
	 * @param superficieY Tamaño de la superficie
	 */
	public void setSuperficie(int superficieX, int superficieY){
		this.superficieX = superficieX;
		this.superficieY = superficieY;
	}
	
	public int desplazamientoX(){
		return this.desplazamientoX;
	}
	
	public int desplazamientoY(){
		return this.desplazamientoY;
	}
	
	/**
	 * Passes if the rectangle fits the horizontal span of an X-scrolling area or the vertical span
	 * of a Y-scrolling one; the other axis is not checked.
	 */
	public boolean estaVisible(int xReferencia, int yReferencia, int anchoReferencia, int altoReferencia){
		
		boolean salida = false;
		
		//			Izquierda			Eje X
		if(desplazarX && xReferencia >= xIzquierda && xReferencia + anchoReferencia <= xDerecha){
			salida = true;
		}
		
		//			Arriba				Eje Y
		if(desplazarY && yReferencia >= yAbajo && yReferencia + altoReferencia <= yArriba){
			salida = true;
		}

		return salida;
	}
	
}
