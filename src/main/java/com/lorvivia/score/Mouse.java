/*
 * Turns touch pointer 0 into world coordinates and tracks press, hold and drag; actualizar must
 * run once per frame before the getters are read. Screen y grows downward, so y is flipped.
 */
package com.lorvivia.score;

import com.badlogic.gdx.Gdx;

public class Mouse {
    private int
    	x = 0, y = 0,
    	anteriorX = 0, anteriorY = 0;
    private boolean
    	click = false,
    	clickAnterior = false,
    	mantiene = false,
    	desplaza = false;

    public int x() {return x;}
    public int y() {return y;}
    public boolean click() {return click;}
    public boolean mantiene() {return mantiene;}    
    
    public void actualizar() {
    	x = (int) (GlobalInfo.desplazamientoX + Gdx.input.getX(0) / GlobalInfo.escala);
    	y = (int) (GlobalInfo.altoPantalla + GlobalInfo.desplazamientoY - Gdx.input.getY(0) / GlobalInfo.escala);
    	clickAnterior = click;
    	click = (Gdx.input.isTouched()||Gdx.input.justTouched());
    	if ((click) && (clickAnterior)) {
    		if (!mantiene) {
    			anteriorX = x;
    			anteriorY = y;    			
    		}
    		// A drag starts once the pointer leaves its 5-pixel cell: 12 to 14 stays in cell 2,
    		// but 12 to 15 moves to cell 3. The drag then lasts until release.
    		if ((desplaza) || (anteriorX/5 != x/5) || (anteriorY/5 != y/5))
    			desplaza = true;
			else
				desplaza = false;
    			
    		mantiene = true;
    	}
    	else {
			anteriorX = 0;
			anteriorY = 0;
    		mantiene = false;
    		desplaza = false;
    	}    		
    }
    
    public int anteriorX() {return anteriorX;}
    public int anteriorY() {return anteriorY;}
    public boolean desplaza() {return desplaza;}
    /**
     * Returns movement since the previous call and moves the anchor.
     */
    public int desplazamientoX() {
    	int valor = 0;
    	if (desplaza) {
    	  	valor = x-anteriorX;
    		anteriorX = x;    		
    	}
    	return valor;
    }
    public int desplazamientoY() {
    	int valor = 0;
    	if (desplaza) {
    		valor = y-anteriorY;
    		anteriorY = y;
    	}
    	return valor;
    }
}
