package com.lorvivia.score;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

/**
 * One archer: their event menu, the event open on the target and their saved events. Their data
 * is kept in the settings file under keys that start with their name.
 */
public class Usuario {

	enum enumEstado {
		menu, blanco
	};

	public enumEstado estado;
	public String email;
	/**
	 * Each entry: file, date, total, event name, as Blanco.guardarEnXML writes them.
	 */
	public Array<String[]> blancosGuardados=new Array<String[]>();
	public int ultimoBlanco, indiceBlanco;
	public boolean blancoCargado;

	private String nombre;
	private MenuBlanco menuBlanco;
	private Blanco blanco;

	public static Usuario crear(Usuario objeto, String nombre){
		if (objeto!=null)
			objeto.inicializar(nombre);
		else
			objeto=new Usuario(nombre);
		return objeto;
	}

	public Usuario(String nombre){
		inicializar(nombre);
	}

	public void inicializar(String nombre){
		this.nombre=nombre;
		Preferences preferencias=GlobalInfo.preferencias();
		email=preferencias.getString(nombre+".email", "");
		ultimoBlanco=preferencias.getInteger(nombre+".ultimoBlanco", -1);
		blancosGuardados.clear();
		for (int i=0; i<preferencias.getInteger(nombre+".blancos", 0); i++){
			String[] datos=new String[4];
			for (int d=0; d<4; d++)
				datos[d]=preferencias.getString(nombre+".blanco"+i+"."+d);
			blancosGuardados.add(datos);
		}
		indiceBlanco=-1;
		blancoCargado=false;
		estado=enumEstado.menu;
		menuBlanco=MenuBlanco.crear(menuBlanco, this);
	}

	public String getNombre(){
		return nombre;
	}

	public void dibujar(){
		if (estado==enumEstado.blanco)
			blanco.dibujar();
		else
			menuBlanco.dibujar();
	}

	/**
	 * The archer bar is hidden while the target's zoom shows.
	 */
	public boolean dibujarMenuUsuario(){
		return estado!=enumEstado.blanco || blanco.dibujarMenuUsuario();
	}

	/**
	 * The open event is saved before a new one of type i replaces it.
	 */
	public void crearBlanco(int i){
		guardarBlanco();
		blanco=Blanco.crear(blanco, GlobalInfo.tipoTiradas.get(i), this);
		indiceBlanco=-1;
		blancoCargado=true;
	}

	/**
	 * If the event cannot be read the archer stays in the menu.
	 */
	public void cargarBlanco(int i){
		Blanco cargado=Blanco.cargarDeXML(blanco, blancosGuardados.get(i)[0], this);
		if (cargado==null){
			estado=enumEstado.menu;
			return;
		}
		blanco=cargado;
		indiceBlanco=i;
		ultimoBlanco=i;
		blancoCargado=true;
	}

	public void guardarBlanco(){
		if (blancoCargado)
			blanco.guardarEnXML();
	}

	public void continuar(){
		if (ultimoBlanco!=-1){
			estado=enumEstado.blanco;
			cargarBlanco(ultimoBlanco);
		}
	}

	/**
	 * On the target: save and go back to the menu. In a sub-screen of the menu: back to its main
	 * screen. On the menu's main screen it returns false.
	 */
	public boolean BackButtonPressed(){
		if (estado==enumEstado.blanco){
			guardarBlanco();
			estado=enumEstado.menu;
		}
		else if (menuBlanco.estado!=MenuBlanco.enumMenuBlancoEstado.principal){
			menuBlanco.renombrarBotonCancelar();
			menuBlanco.estado=MenuBlanco.enumMenuBlancoEstado.principal;
		}
		else
			return false;
		return true;
	}

	/**
	 * The note is saved with the event at once.
	 */
	public void agregarNota(String fecha, String texto){
		blanco.agregarNota(fecha, texto);
		guardarBlanco();
	}

	public void dibujarNotas(){
		blanco.dibujarNotas();
	}

	public String textoRondaYSerie(){
		return "R"+(blanco.rondaActual()+1)+" E"+(blanco.serieActual()+1);
	}

	public boolean exportar(String archivo){
		return blanco.exportar(archivo);
	}

	public String nombreEvento(){
		return blanco.nombreEvento();
	}

	public void programaPausa(){
		guardarBlanco();
		Preferences preferencias=GlobalInfo.preferencias();
		preferencias.putString(nombre+".email", email);
		preferencias.putInteger(nombre+".ultimoBlanco", ultimoBlanco);
		preferencias.putInteger(nombre+".blancos", blancosGuardados.size);
		for (int i=0; i<blancosGuardados.size; i++)
			for (int d=0; d<4; d++)
				preferencias.putString(nombre+".blanco"+i+"."+d, blancosGuardados.get(i)[d]);
		preferencias.flush();
	}

	public void dispose(){
		programaPausa();
	}
}
