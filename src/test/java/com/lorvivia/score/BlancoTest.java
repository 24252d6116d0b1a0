/*
 * Checks scoring on a new two-round "Indoor" event. Each test deletes earlier saved data, starts
 * the harness with one archer and taps through the menu onto the target. The tests then read
 * Blanco's, Ronda's and Serie's private fields through Arnes.campo. Screen positions follow the
 * geometry given in the class comment.
 */
package com.lorvivia.score;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;

/**
 * Scoring on the target of a new "Indoor" event: the face's centre is at 240, 370 with rings 21
 * px wide, Save is at 415, 104 and the round's own controls are on the row at y 35.
 */
public class BlancoTest {
	private Arnes a;

	@Before
	public void iniciar(){
		// Clearing first keeps earlier tests' settings and events from being loaded.
		Arnes.limpiar();
		a=Arnes.conArqueros("Ana");
		a.boton(585);
		a.boton(523);
	}

	private Blanco blanco(){
		return Arnes.campo(a.usuario(), "blanco");
	}

	private Ronda ronda(){
		Array<Ronda> rondas=Arnes.campo(blanco(), "rondas");
		// Each round in rondas lines up with rondaActual.
		return rondas.get(blanco().rondaActual());
	}

	private Serie serieEnCurso(){
		Array<Serie> series=Arnes.campo(blanco(), "series");
		// series keeps one end in progress per round, under the same index as rondas.
		return series.get(blanco().rondaActual());
	}

	@Test
	public void puntuarUnaSerieEnElBlanco(){
		// While the face is held the zoom shows and the archer bar is hidden. Releasing scores the
		// arrow.
		a.sostener(275, 370, 3);
		assertFalse(a.usuario().dibujarMenuUsuario());
		a.soltar();
		a.presionar(240, 370, 3);
		a.presionar(240, 350, 3);
		Serie serie=serieEnCurso();
		// The arrows were shot as 9, X, 10, but sorting puts them in the order X, 10, 9.
		assertTrue(serie.flechas.get(0).mosca());
		assertEquals(10, serie.flechas.get(1).valor());
		assertEquals(9, serie.flechas.get(2).valor());
		// Positions keep their on-screen offsets: 275 − 240 = 35.
		assertEquals(35, serie.flechas.get(2).x()-serie.flechas.get(1).x());
		a.tocar(415, 104);
		assertEquals(1, ronda().seriesGuardadas());
		// The X counts 10, so 10 + 10 + 9 = 29.
		assertEquals(29, blanco().totalPuntos());
		assertEquals(29/3f, ronda().promedio(), 1e-5);
		// The end on show stays at 0 after the save. The next arrow sets it to the saved count, 1.
		assertEquals(0, ronda().serieActual());
		assertEquals(0, serieEnCurso().flechaActual());
		a.presionar(240, 370, 3);
		assertEquals(1, ronda().serieActual());
	}

	@Test
	public void sinMoscaElCentroValeDiezYElAnilloNueve(){
		a.tecla(131);
		GlobalInfo.tipoTiradas.get(0).mosca=false;
		// The same two menu taps create a fresh event, which picks up the edited type.
		a.boton(585);
		a.boton(523);
		a.presionar(240, 370, 3);
		a.presionar(240, 350, 3);
		a.presionar(275, 370, 3);
		// With no X, the centre scores 10, and points 20 px up or 35 px right both score 9.
		assertEquals("10 9 9", serieEnCurso().flechas.get(0).valor()+" "+serieEnCurso().flechas.get(1).valor()+" "+serieEnCurso().flechas.get(2).valor());
		assertFalse(serieEnCurso().flechas.get(0).mosca());
	}

	@Test
	public void elPuntoDelZoomDeOchoZonasCabeEnSuTextura(){
		a.tecla(131);
		GlobalInfo.tipoTiradas.get(0).rondas.get(0).zonas=8;
		a.boton(585);
		a.boton(523);
		TextureRegion[] puntoZoom=Arnes.campo(blanco(), "puntoZoom");
		assertEquals(16, puntoZoom[0].getRegionWidth());
		assertTrue(puntoZoom[0].getU2()<=1);
	}

	@Test
	public void fueraDelBlancoNoGuardaYElBordeValeCero(){
		// A point 215 px below the centre is still on the face and scores 0. A point 240 px below
		// is off the face and is not saved.
		a.presionar(240, 370-215, 3);
		a.presionar(240, 370-240, 3);
		assertEquals(1, serieEnCurso().flechaActual());
		assertEquals(0, serieEnCurso().flechas.get(0).valor());
	}

	@Test
	public void rondaTerminadaNoTomaFlechasYSeCambiaDeRonda(){
		for (int i=0; i<3; i++)
			a.tirarSerie();
		assertTrue(ronda().finalizoSeriesGuardadas());
		// The round is full, so this arrow is ignored: 3 ends × 29 = 87.
		a.presionar(240, 370, 3);
		assertEquals(87, blanco().totalPuntos());
		a.tocar(150, 604);
		assertEquals(1, blanco().rondaActual());
		a.presionar(240, 370, 3);
		assertEquals(1, serieEnCurso().flechaActual());
		a.tocar(25, 604);
		assertEquals(0, blanco().rondaActual());
	}

	@Test
	public void laSerieEnPantallaSeRecorreYSeVenTodos(){
		a.tirarSerie();
		a.tirarSerie();
		a.presionar(240, 370, 3);
		// An arrow in the third end moves the end on show to 2.
		assertEquals(2, ronda().serieActual());
		for (int i=0; i<3; i++)
			a.tocar(25, 35);
		assertEquals(0, ronda().serieActual());
		for (int i=0; i<3; i++)
			a.tocar(455, 35);
		assertEquals(2, ronda().serieActual());
		assertFalse(ronda().finalizoSerieActual());
		a.tocar(240, 35);
		assertTrue(ronda().verTodos());
		a.tocar(240, 35);
		assertFalse(ronda().verTodos());
		a.presionar(240, 370, 3);
		a.presionar(240, 370, 3);
		a.tocar(415, 104);
		// Once three ends are saved, stepping right reaches 3, which equals cantidadSeries.
		a.tocar(455, 35);
		assertTrue(ronda().finalizoSerieActual());
		assertEquals(2, blanco().serieActual());
	}

	@Test
	public void serieLlenaIgnoraFlechasYLaXSumaDiez(){
		Serie serie=new Serie(2, 30, 160);
		serie.setDiametroFlecha(7);
		serie.guardarFlecha(9, false, 1, 1);
		serie.guardarFlecha(10, true, 2, 2);
		// The end holds 2 arrows, so the third is dropped.
		serie.guardarFlecha(8, false, 3, 3);
		assertTrue(serie.finalizo());
		assertEquals(2, serie.flechaActual());
		assertTrue(serie.flechas.get(0).mosca());
		// Two Xs at different positions compare equal.
		assertEquals(0, serie.flechas.get(0).compareTo(new Flecha(10, true, 4, 4)));
		Ronda ronda=Ronda.crear(null, blanco(), new ConfiguracionRonda(2, 1, 18, 10), 30, 160, true);
		// With no arrows the average is 0 rather than a division by zero.
		assertEquals(0, ronda.promedio(), 0);
		assertFalse(ronda.finalizoSeriesGuardadas());
		ronda.guardarSerie(serie);
		assertEquals(19, ronda.totalPuntos());
		// 9 + 10 = 19 points over 2 arrows gives 9.5.
		assertEquals(9.5f, ronda.promedio(), 0);
		assertTrue(ronda.finalizoSeriesGuardadas());
	}
}
