/*
 * Runs the event menu as a state machine. dibujar is called once per frame: it handles clicks for
 * the current estado, then draws that page's buttons. Opening the new, load or delete page first
 * calls menuNuevo, menuCargar or menuBorrar, which size the reused button arrays and build the
 * scroll area those pages read; menuExportar prepares the export page. Choices act on the shared
 * Usuario, mostly its blancosGuardados list and its ultimoBlanco, indiceBlanco and blancoCargado
 * fields. Text dialogs answer later through listeners that write into fields of this menu or of
 * the user.
 */
package com.lorvivia.score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class MenuBlanco {

	enum enumMenuBlancoEstado {
		principal, nuevo, cargar, borrar, exportar
	};

	private int botonesX, botonesSeparacion;
	/**
	 * Buttons for the new and load pages. The array grows but never shrinks, and cantidadBotones
	 * says how many are in use.
	 */
	private Array<Boton> botones;
	private Array<BotonSeleccion> botonesSeleccion;
	/**
	 * Scroll area, null until menuNuevo, menuCargar or menuBorrar runs; the scrolled pages read it
	 * every frame.
	 */
	private Desplazamiento desplazamiento;
	
	//Botones principales
	private Boton botonNuevo;
	private Boton botonContinuar;
	private Boton botonCargar;
	private Boton botonBorrar;
		//botones de exportar
		private Boton botonExportar;
		private Boton botonAgregarNota;
		private Boton botonArchivo; //con un text input listener
		private Boton botonGuardarArchivo; //guarda el archivo con el nombre ingresado
		private Boton botonEmail; //con un text input listener y el el email del usuario como texto por default
		private Boton botonEnviarEmail; //guarda el archivo con el email ingresado y enviar el email
	private Boton botonAceptar;
	private Boton botonCancelar;

	public enumMenuBlancoEstado estado;
	private int cantidadBotones;
	private int cantidadBotonesSeleccion;
	private DateFormat dateFormat;
	/**
	 * Note heading built when Add Note is clicked; the dialog listener reads this field at the
	 * moment it answers.
	 */
	private String fechaNota;

	/**
	 * File name passed to usuario.exportar and to the email; menuExportar resets it to a default
	 * on each visit to the export page.
	 */
	private String archivoExportar;

	private Usuario usuario;

	public MenuBlanco(Usuario usuario) {
		// Main buttons stack down from the top, one botonesSeparacion apart. With 60, row n sits
		// at alto-60*n, so New Event is at alto-120 and Add Note at alto-420.
		botonesX = 65;
		botonesSeparacion = 60;

		botones = new Array<Boton>();
		botonesSeleccion = new Array<BotonSeleccion>();

		botonNuevo = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*2, "botonTexto");
		botonNuevo.setTexto("New Event");
		botonContinuar = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*3, "botonTexto");
		botonContinuar.setTexto("Continue");
		botonCargar = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*4, "botonTexto");
		botonCargar.setTexto("Load Event");
		botonBorrar = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*5, "botonTexto");
		botonBorrar.setTexto("Delete Event");
		botonExportar = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*6, "botonTexto");
		botonExportar.setTexto("Export and Send");
		botonAgregarNota = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*7, "botonTexto");
		botonAgregarNota.setTexto("Add Note");

		// Export buttons reuse rows 2, 3, 5 and 6 of the same grid, leaving row 4 empty between
		// the file pair and the email pair.
		botonArchivo = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*2, "botonTexto");
		botonGuardarArchivo = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*3, "botonTexto");
		botonGuardarArchivo.setTexto("Save to File");
		botonEmail = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*5, "botonTexto");
		botonEnviarEmail = new Boton(botonesX, GlobalInfo.alto-botonesSeparacion*6, "botonTexto");
		botonEnviarEmail.setTexto("Send to Email");

		// Delete and Cancel are placed up from the bottom instead, 70 and 10 above
		// GlobalInfo.desplazamientoY, and inicializar never shifts them.
		botonAceptar = new Boton(botonesX, GlobalInfo.desplazamientoY+botonesSeparacion+10, "botonTexto");
		botonAceptar.setTexto("Delete");
		botonCancelar = new Boton(botonesX, GlobalInfo.desplazamientoY+10, "botonTexto");
		botonCancelar.setTexto("Cancel");

		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		
		inicializar(usuario);
	}

	/**
	 * Reuses objeto when one is given, resetting it through inicializar, and builds a new menu
	 * only for null; callers keep the returned reference.
	 */
	public static MenuBlanco crear(MenuBlanco objeto, Usuario usuario) {
		if (objeto!=null) {
			objeto.inicializar(usuario);
		}
		else {
			objeto = new MenuBlanco(usuario);
		}
		return objeto;
	}

	/**
	 * Resets to the main page for the given user. It must run before dibujar, since every page
	 * reads usuario.
	 */
	public void inicializar(Usuario usuario) {
		this.usuario = usuario;
		estado = enumMenuBlancoEstado.principal; 
		
		botonEmail.setTexto("to: "+usuario.email);

		// With exactly one entry in GlobalInfo.ultimosUsuarios, every main and export button moves
		// by 65. Otherwise the offset goes back to 0, so a reused menu keeps no old shift.
		if (GlobalInfo.ultimosUsuarios.size==1) {
			botonNuevo.setDesplazamientoY(65);
			botonContinuar.setDesplazamientoY(65);
			botonCargar.setDesplazamientoY(65);
			botonBorrar.setDesplazamientoY(65);
			botonExportar.setDesplazamientoY(65);
			botonAgregarNota.setDesplazamientoY(65);
			botonArchivo.setDesplazamientoY(65);
			botonGuardarArchivo.setDesplazamientoY(65);
			botonEmail.setDesplazamientoY(65);
			botonEnviarEmail.setDesplazamientoY(65);
		}
		else {
			botonNuevo.setDesplazamientoY(0);
			botonContinuar.setDesplazamientoY(0);
			botonCargar.setDesplazamientoY(0);
			botonBorrar.setDesplazamientoY(0);
			botonExportar.setDesplazamientoY(0);
			botonAgregarNota.setDesplazamientoY(0);
			botonArchivo.setDesplazamientoY(0);
			botonGuardarArchivo.setDesplazamientoY(0);
			botonEmail.setDesplazamientoY(0);
			botonEnviarEmail.setDesplazamientoY(0);
		}

	}

	public void dibujar() {
		switch (estado){
		case principal:
			// Clicks are checked before anything is drawn, so a click that changes estado still
			// draws the main page for this frame.
			if (botonNuevo.click()) {
				estado = enumMenuBlancoEstado.nuevo;
				menuNuevo();
			}

			// ultimoBlanco is -1 when no event is open; that same test hides Export and Add Note
			// below.
			if ( (botonContinuar.click()) && (usuario.ultimoBlanco != -1) )				
				usuario.continuar();

			if (botonCargar.click()) {
				estado = enumMenuBlancoEstado.cargar;
				menuCargar();
			}
			if (botonBorrar.click()) {
				estado = enumMenuBlancoEstado.borrar;
				menuBorrar();
			};

			// Because of the && order, botonExportar.click() is only evaluated while an event is
			// open and loaded.
			if ((usuario.ultimoBlanco != -1)&&(usuario.blancoCargado)&&(botonExportar.click())) {
				estado = enumMenuBlancoEstado.exportar;
				menuExportar();
			}
			if ( (usuario.ultimoBlanco != -1)&&(usuario.blancoCargado) ) {
				if (botonAgregarNota.click()) {
					// The heading uses the click time and usuario.textoRondaYSerie(). The listener
					// later passes it, with the typed text, to agregarNota; a cancel adds nothing.
					fechaNota = "Date: "+dateFormat.format(System.currentTimeMillis())+" in "+usuario.textoRondaYSerie();
					GlobalInfo.mostrarAreaDeTexto("Add Note", fechaNota, "", new Input.TextInputListener() {  
						@Override  
						public void input(String text) {
							usuario.agregarNota(fechaNota, text);
						}  
						@Override  
						public void canceled() {}  
					}); 
				}
			}

			botonNuevo.dibujar();
			botonContinuar.dibujar();
			botonCargar.dibujar();
			botonBorrar.dibujar();
			if ( (usuario.ultimoBlanco != -1)&&(usuario.blancoCargado) ) {
				botonExportar.dibujar();
				botonAgregarNota.dibujar();
				usuario.dibujarNotas();
			}

			break;
		case nuevo:
			// desplazar reports whether the list scrolled this frame. That flag goes to every
			// click call and decides whether row offsets are refreshed.
			boolean desplazo = desplazamiento.desplazar();	
			if (botonCancelar.click(desplazo)) {
				estado = enumMenuBlancoEstado.principal;
			}
			for (int i = 0; i < cantidadBotones; i++) {
				if (desplazo)
					botones.get(i).setDesplazamientoY(desplazamiento.desplazamientoY());

				// Only rows inside the scroll area are tested and drawn.
				if (desplazamiento.estaVisible(botones.get(i).getPosX(), botones.get(i).getPosY(),
						botones.get(i).getAncho(), botones.get(i).getAlto()))
				{
					// Row i was built from GlobalInfo.tipoTiradas.get(i), so i goes to crearBlanco
					// as the chosen type; both states are set before that call.
					if (botones.get(i).click(desplazo)) {
						usuario.estado = Usuario.enumEstado.blanco;
						estado = enumMenuBlancoEstado.principal;
						usuario.crearBlanco(i);
					}
					botones.get(i).dibujar();
				}
			}
			botonCancelar.dibujar();			
			break;
		case cargar:
			desplazo = desplazamiento.desplazar();
			if (botonCancelar.click(desplazo)) {
				estado = enumMenuBlancoEstado.principal;
			}
			for (int i = 0; i < cantidadBotones; i++) {
				if (desplazo)
					botones.get(i).setDesplazamientoY(desplazamiento.desplazamientoY());

				if (desplazamiento.estaVisible(botones.get(i).getPosX(), botones.get(i).getPosY(),
						botones.get(i).getAncho(), botones.get(i).getAlto()))
				{
					// Rows follow blancosGuardados order, so i picks the saved event.
					// guardarBlanco saves the current event before cargarBlanco replaces it, and
					// estado stays at cargar.
					if (botones.get(i).click(desplazo)) {
						usuario.estado = Usuario.enumEstado.blanco;
						usuario.guardarBlanco();
						usuario.cargarBlanco(i);
					}
					botones.get(i).dibujar();
				}
			}
			botonCancelar.dibujar();			
			break;
		case borrar:
			desplazo = desplazamiento.desplazar();
			if (botonCancelar.click(desplazo)) {
				estado = enumMenuBlancoEstado.principal;
			}
			if (botonAceptar.click(desplazo)) {
				// j is the index into blancosGuardados as it shrinks. It moves on only for kept
				// entries, because each removal shifts later entries down. ultimoBlanco is lowered
				// so it keeps pointing at the same entry. Example: with 4 events, deleting 0 and 2
				// while ultimoBlanco is 3 leaves it at 1, where old entry 3 now sits. The open event
				// is the last one, so its row follows, and once deleted it is closed unsaved.
				int j = 0;
				// cantidadBotonesSeleccion is the list size read by menuBorrar, so this loop
				// expects blancosGuardados to be unchanged since then.
				for (int i = 0; i < cantidadBotonesSeleccion; i++) {
					if (botonesSeleccion.get(i).getActivo()) {
						if (usuario.ultimoBlanco==j) {
							usuario.ultimoBlanco = -1;
							usuario.indiceBlanco = -1;
							usuario.blancoCargado = false;
						}
						else {
							if ( (usuario.ultimoBlanco>-1)&&(usuario.ultimoBlanco>j) )
								usuario.ultimoBlanco--;
						}
						usuario.blancosGuardados.removeIndex(j);
					}
					else {
						j++;
					}
				}
				// indiceBlanco follows the adjusted ultimoBlanco, ending at -1 when the open event
				// was deleted.
				usuario.indiceBlanco = usuario.ultimoBlanco;
				estado = enumMenuBlancoEstado.principal;
			}
			// Runs after Delete within the same frame. The result of click is not used here; each
			// row keeps its own activo flag, which Delete reads.
			for (int i = 0; i < cantidadBotonesSeleccion; i++) {
				if (desplazo)
					botonesSeleccion.get(i).setDesplazamientoY(desplazamiento.desplazamientoY());

				if (desplazamiento.estaVisible(botonesSeleccion.get(i).getPosX(), botonesSeleccion.get(i).getPosY(),
						botonesSeleccion.get(i).getAncho(), botonesSeleccion.get(i).getAlto()))
				{
					botonesSeleccion.get(i).click(desplazo);
					botonesSeleccion.get(i).dibujar();
				}
			}
			botonAceptar.dibujar();
			botonCancelar.dibujar();
			break;
		case exportar:
			if (botonArchivo.click()) {
				Gdx.input.getTextInput (new Input.TextInputListener() {
					public void input (String texto) {
						// Every character in the bracketed set, such as quotes, slashes, brackets
						// and other punctuation, is removed, so "my/file?" becomes "myfile".
						String textoLimpio = texto.replaceAll("[\\[\\]\\{\\}\\!\\?\\¡\\´\\*\\¨\\^\\\'\\`\\(\\)\\/\\|\\°\\¬\\%\\$\\#\\\"\\&\\,\\;\\:\\=\\~\\¿\\/\\\\\\']", "");
						// compareToIgnoreCase with "" is above zero exactly when the trimmed text
						// is non-empty. Blank input keeps the old name, though the subtext still
						// shows the cleaned text.
						if (textoLimpio.trim().compareToIgnoreCase("")>0) {
							archivoExportar = textoLimpio;
						}
						botonArchivo.setSubTexto(textoLimpio);						
					}
					public void canceled () {
					}
				}, "Enter file name", "");  
			}
			if (botonEmail.click()) {
				Gdx.input.getTextInput (new Input.TextInputListener() {
					public void input (String texto) {
						// Same filter as the file name. The email and its label change only for
						// non-blank input, and the dialog opens showing the current email.
						String textoLimpio = texto.replaceAll("[\\[\\]\\{\\}\\!\\?\\¡\\´\\*\\¨\\^\\\'\\`\\(\\)\\/\\|\\°\\¬\\%\\$\\#\\\"\\&\\,\\;\\:\\=\\~\\¿\\/\\\\\\']", "");
						if (textoLimpio.trim().compareToIgnoreCase("")>0) {
							usuario.email = textoLimpio;
							botonEmail.setTexto("to: "+usuario.email);
						}						
					}
					public void canceled () {
					}
				}, "Enter Email", usuario.email);
			}
			if (botonGuardarArchivo.click()) {
				// The notice text depends only on the boolean from usuario.exportar. Both outcomes
				// restore the Cancel label, which menuExportar changed to Back, and return to the
				// main page.
				if (usuario.exportar(archivoExportar)) {
					GlobalInfo.mostrarAviso("Export", "File was saved on your SD card in the \"Archery Score Export\" Directory");
				}
				else {
					GlobalInfo.mostrarAviso("Export", "Error to export!");
				}
				renombrarBotonCancelar();
				estado = enumMenuBlancoEstado.principal;				
			}
			if (botonEnviarEmail.click()) {
				// The email is sent only when the export worked and there is an Android backend.
				if (!usuario.exportar(archivoExportar))
					GlobalInfo.mostrarAviso("Export", "Error to export!");
				else if (GlobalInfo.programa.android != null)
					GlobalInfo.programa.android.enviarEmail(usuario.email, "Archery Score Event", "Sent from Archery Score by Mage", archivoExportar);
				renombrarBotonCancelar();
				estado = enumMenuBlancoEstado.principal;
			}			
			if (botonCancelar.click()) {
				renombrarBotonCancelar();
				estado = enumMenuBlancoEstado.principal;
			}			
			botonArchivo.dibujar();
			botonGuardarArchivo.dibujar();
			botonEmail.dibujar();
			botonEnviarEmail.dibujar();
			botonCancelar.dibujar();			
			break;
		}
	}

	public void menuNuevo() {
		desplazamiento = Desplazamiento.crear(desplazamiento,
				0, GlobalInfo.desplazamientoY+botonesSeparacion+5, GlobalInfo.ancho, GlobalInfo.alto-57,
				false, true);
		// The scroll surface is one row per type plus 5: with 3 types, 3*60+5 = 185.
		desplazamiento.setSuperficie(0, GlobalInfo.tipoTiradas.size*botonesSeparacion+5);

		cantidadBotones = GlobalInfo.tipoTiradas.size; 
		// Array.ensureCapacity adds room, and setting size directly exposes the new slots as null;
		// Boton.crear receives null for rows never built before. Older buttons beyond
		// cantidadBotones stay unused.
		if (cantidadBotones > botones.size) {
			botones.ensureCapacity(cantidadBotones - botones.size);
			botones.size = cantidadBotones;
		}
		for (int i = 0; i < cantidadBotones; i++) {
			// Row i sits at alto-60*(i+1)-57, so the first row is at alto-117 and each next row 60
			// lower.
			botones.set(i, Boton.crear(botones.get(i), botonesX, GlobalInfo.alto - botonesSeparacion * (i + 1) - 57, "botonTexto"));
			botones.get(i).setTexto(GlobalInfo.tipoTiradas.get(i).nombre);
		}
	}

	public void menuCargar() {
		desplazamiento = Desplazamiento.crear(desplazamiento,
				0, GlobalInfo.desplazamientoY+botonesSeparacion+5, GlobalInfo.ancho, GlobalInfo.alto-57,
				false, true);
		desplazamiento.setSuperficie(0, usuario.blancosGuardados.size*botonesSeparacion+5);

		cantidadBotones = usuario.blancosGuardados.size; 
		if (cantidadBotones > botones.size) {
			botones.ensureCapacity(cantidadBotones - botones.size);
			botones.size = cantidadBotones;
		}
		for (int i = 0; i < cantidadBotones; i++) {
			botones.set(i, Boton.crear(botones.get(i), botonesX, GlobalInfo.alto - botonesSeparacion * (i + 1) - 57, "botonTexto"));
			// The label joins entry fields 1 and 2 and appends "Pts", with field 3 as subtext; for
			// example, fields "A" and "300" give "A 300Pts".
			botones.get(i).setTexto(usuario.blancosGuardados.get(i)[1]+" "+usuario.blancosGuardados.get(i)[2]+"Pts");
			botones.get(i).setSubTexto(usuario.blancosGuardados.get(i)[3]);
		}
	}

	public void menuBorrar() {
		// The scroll area starts 130 above GlobalInfo.desplazamientoY, not 65 as on the other
		// pages; Delete and Cancel sit at 70 and 10 above that line.
		desplazamiento = Desplazamiento.crear(desplazamiento,
				0, GlobalInfo.desplazamientoY+130, GlobalInfo.ancho, GlobalInfo.alto-57,
				false, true);
		desplazamiento.setSuperficie(0, usuario.blancosGuardados.size*botonesSeparacion+5);

		cantidadBotonesSeleccion = usuario.blancosGuardados.size; 
		if (cantidadBotonesSeleccion > botonesSeleccion.size) {
			botonesSeleccion.ensureCapacity(cantidadBotonesSeleccion - botonesSeleccion.size);
			botonesSeleccion.size = cantidadBotonesSeleccion;
		}
		for (int i = 0; i < cantidadBotonesSeleccion; i++) {
			botonesSeleccion.set(i, BotonSeleccion.crear(botonesSeleccion.get(i), 
					botonesX, GlobalInfo.alto - botonesSeparacion * (i + 1) - 57, "botonTexto"));
			botonesSeleccion.get(i).setTexto(usuario.blancosGuardados.get(i)[1]+" "+usuario.blancosGuardados.get(i)[2]+"Pts");
			botonesSeleccion.get(i).setSubTexto(usuario.blancosGuardados.get(i)[3]);
			// Every selection starts cleared, so a new visit never carries over ticks from an
			// earlier one.
			botonesSeleccion.get(i).setActivo(false);
		}
	}

	public void menuExportar() {
		// Each exit from the export page calls renombrarBotonCancelar to undo this label.
		botonCancelar.setTexto("Back");
		
		DateFormat dateFormatSimple = new SimpleDateFormat("yyyyMMdd HHmm");
		// The default name joins the user name, the event name and a timestamp in the form
		// yyyyMMdd HHmm, separated by spaces.
		archivoExportar = usuario.getNombre()+" "+usuario.nombreEvento()+" "+dateFormatSimple.format(System.currentTimeMillis());
		botonArchivo.setTexto("File: Name");
		botonArchivo.setSubTexto(archivoExportar);
	}

	public void renombrarBotonCancelar() {
		botonCancelar.setTexto("Cancel");
	}
}
