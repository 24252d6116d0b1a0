/*
 * A scored arrow with a value, a mosca flag and a position, reusable through crear and copiar. Its
 * natural order puts mosca arrows first, then higher values.
 */
package com.lorvivia.score;

public class Flecha implements Comparable<Flecha>{
	
	private int valor;
	private boolean mosca;
	private int x, y;
	
	public static Flecha crear(Flecha objeto, int valor, boolean mosca, int x, int y){
		if(objeto != null){
			objeto.inicializar(valor, mosca, x, y);
		} else{
			objeto = new Flecha(valor, mosca, x, y);
		}
		return objeto;
	}
	
	public Flecha(int valor, boolean mosca, int x, int y){
		inicializar(valor, mosca, x, y);
	}

	public void inicializar(int valor, boolean mosca, int x, int y){
		this.valor = valor;
		this.mosca = mosca;
		this.x = x;
		this.y = y;
	}
	
	public int valor(){
		return this.valor;
	}
	
	public boolean mosca(){
		return this.mosca;
	}
	
	public int x(){
		return this.x;
	}
	
	public int y(){
		return this.y;
	}
	
	public void copiar(Flecha flecha){
		
		this.mosca = flecha.mosca;
		this.valor = flecha.valor;
		this.x = flecha.x;
		this.y = flecha.y;
	}
	
	@Override
	public int compareTo(Flecha flecha) {
		
		int salida;
		
		// Condicion para evitar nullpointer
		if(flecha == null){
			
			// Returning 1 orders this arrow after a null argument.
			salida = 1;
			
		// Ninguna o ambas flechas son mosca
		} else if(this.mosca == flecha.mosca()){
			
			// Descending by valor: this 7 against 9 gives 2, so the 9 sorts first.
			salida = flecha.valor() - this.valor;
			
		// Esta flecha es mosca
		} else if(this.mosca){
			
			// -1 puts a mosca arrow ahead of a plain one whatever their values.
			salida = -1;
			
		} else{
			
			salida = 1;
			
		}
		 
		return salida;
	}

}
