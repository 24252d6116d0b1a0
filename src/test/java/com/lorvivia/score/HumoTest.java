package com.lorvivia.score;

import static org.junit.Assert.*;
import org.junit.Test;

public class HumoTest {
	@Test
	public void arranca(){
		Arnes.limpiar();
		Arnes a=new Arnes(true);
		a.cuadros(3);
		a.respuestas.add("Ana");
		a.boton(180);
		a.cuadros(2);
		System.out.println("usuarios "+GlobalInfo.usuariosGuardados+" "+GlobalInfo.ultimosUsuarios);
		a.salir();
	}
}
