package com.lorvivia.score;

import com.badlogic.gdx.Input;

/**
 * Operations the shared code hands to the platform layer.
 */
public interface IProgramaAndroid {

    public void mostrarAvisoHandler(final String titulo, final String mensaje);
    public void enviarEmail(final String asunto, final String mensaje, final String email, final String adjunto);
    /**
     * The listener receives the text entered, or the cancellation.
     */
    public void mostrarAreaDeTextoHandler(final String text, final String text2, final String text3, final Input.TextInputListener listener);
    
	public void iniciarPush();
	
}
