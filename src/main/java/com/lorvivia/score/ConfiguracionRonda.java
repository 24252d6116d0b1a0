/*
 * A plain holder for one round's arrow count, series count, distance and zonas, all passed to the
 * constructor.
 */
package com.lorvivia.score;

public class ConfiguracionRonda {

	public int cantidadFlechas, cantidadSeries;
	public int distancia, zonas;
	
	public ConfiguracionRonda(int flechas, int series, int distancia, int zonas){
		this.cantidadFlechas = flechas;
		this.cantidadSeries = series;
		this.distancia = distancia;
		this.zonas = zonas;
	}
	
}
