/*
 * Pairs a note's text with the color used to draw it.
 */
package com.lorvivia.score;

import com.badlogic.gdx.graphics.Color;

public class NotasDibujar {
	public Color color;
	public String texto;

	public NotasDibujar(String texto, Color color) {
		this.color = color;
		this.texto = texto;
	}
}
