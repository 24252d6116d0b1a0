/*
 * A contract the shared code uses to reach platform features, taking plain strings and, for text
 * entry, a libGDX TextInputListener that receives the answer.
 */
package com.lorvivia.score;

import com.badlogic.gdx.Input;

public interface IProgramaAndroid {

    public void mostrarAvisoHandler(final String titulo, final String mensaje);
    public void enviarEmail(final String email, final String asunto, final String mensaje, final String archivo);
    public void mostrarAreaDeTextoHandler(final String titulo, final String mensaje, final String texto, final Input.TextInputListener respuesta);
    
	public void iniciarPush();
	
}
