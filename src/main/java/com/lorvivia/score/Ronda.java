package com.lorvivia.score;

import com.badlogic.gdx.utils.Array;

/**
 * One round of an event: its saved ends, its score, and which end is on show. Its own controls,
 * under the target, step the end on show and switch to all of the round's impacts.
 */
public class Ronda {
	public Array<Serie> series=new Array<Serie>();
	private Blanco blanco;
	private ConfiguracionRonda configuracion;
	private int serieActual;
	private Boton botonSerieMenos, botonSerieMas;
	private BotonSeleccion botonVerTodos;

	public static Ronda crear(Ronda objeto, Blanco blanco, ConfiguracionRonda configuracion, int x, int y, boolean mosca){
		if (objeto!=null)
			objeto.inicializar(blanco, configuracion, x, y, mosca);
		else
			objeto=new Ronda(blanco, configuracion, x, y, mosca);
		return objeto;
	}

	public Ronda(Blanco blanco, ConfiguracionRonda configuracion, int x, int y, boolean mosca){
		inicializar(blanco, configuracion, x, y, mosca);
	}

	/**
	 * x, y: the target's lower-left corner; the controls sit 150 px below it. An X counts 10
	 * either way, so mosca changes nothing here.
	 */
	public void inicializar(Blanco blanco, ConfiguracionRonda configuracion, int x, int y, boolean mosca){
		this.blanco=blanco;
		this.configuracion=configuracion;
		serieActual=0;
		series.clear();
		botonSerieMenos=Boton.crear(botonSerieMenos, x-30, y-150, "botonFlechaIzquierda");
		botonSerieMas=Boton.crear(botonSerieMas, x+401, y-150, "botonFlechaDerecha");
		botonVerTodos=BotonSeleccion.crear(botonVerTodos, x+35, y-150, "botonTexto");
		botonVerTodos.setTexto("All Impacts");
	}

	public void guardarSerie(Serie serie){
		series.add(serie);
	}

	public int seriesGuardadas(){
		return series.size;
	}

	public int cantidadFlechas(){
		return configuracion.cantidadFlechas;
	}

	public boolean finalizoSeriesGuardadas(){
		return series.size>=configuracion.cantidadSeries;
	}

	public int totalPuntos(){
		int total=0;
		for (int i=0; i<series.size; i++)
			for (int f=0; f<series.get(i).flechas.size; f++)
				total+=series.get(i).flechas.get(f).valor();
		return total;
	}

	public float promedio(){
		int flechas=0;
		for (int i=0; i<series.size; i++)
			flechas+=series.get(i).flechaActual();
		return flechas==0?0:totalPuntos()/(float)flechas;
	}

	public void dibujarImpactos(){
		for (int i=0; i<series.size; i++)
			series.get(i).dibujarImpactos();
	}

	/**
	 * From 0 to seriesGuardadas(): that last value is the end being shot or, once every end is
	 * saved, the whole round.
	 */
	public int serieActual(){
		return serieActual;
	}

	public void setSerieActual(){
		serieActual=series.size;
	}

	public boolean finalizoSerieActual(){
		return serieActual==configuracion.cantidadSeries;
	}

	public boolean verTodos(){
		return botonVerTodos.getActivo();
	}

	/**
	 * The controls are left out while the target's zoom shows.
	 */
	public void dibujar(){
		if (!blanco.dibujarMenuUsuario())
			return;
		if (botonSerieMenos.click() && serieActual>0)
			serieActual--;
		if (botonSerieMas.click() && serieActual<series.size)
			serieActual++;
		botonVerTodos.click();
		botonSerieMenos.dibujar();
		botonSerieMas.dibujar();
		botonVerTodos.dibujar();
	}
}
