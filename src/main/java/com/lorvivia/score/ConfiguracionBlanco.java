/*
 * A plain holder for a named target setup, its flags, and an ordered list of rounds appended
 * through guardarRonda.
 */
package com.lorvivia.score;

import com.badlogic.gdx.utils.Array;

public class ConfiguracionBlanco {

	public String nombre = "";
	/**
	 * guardarRonda does not update this count, so it can differ from rondas.size.
	 */
	public int cantidadRondas = 0;
	public boolean compuesto = false;
	public boolean mosca = false;
	public Array<ConfiguracionRonda> rondas;
	
	public ConfiguracionBlanco(String nombre, int cantidadRondas, boolean compuesto, boolean mosca){
		this.nombre = nombre;
		this.cantidadRondas = cantidadRondas;
		this.compuesto = compuesto;
		this.mosca = mosca;
		rondas = new Array<ConfiguracionRonda>();
	}
	
	public void guardarRonda(int flechas, int series, int distancia, int zonas){
		rondas.add(new ConfiguracionRonda(flechas, series, distancia, zonas));
	}
	
}
