package com.lorvivia.score;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assume;

/**
 * Windowless harness for the shared code: libGDX's desktop natives, a GL that answers defaults, a
 * 480x640 screen and scripted input in virtual coordinates. As a host it records the messages and
 * answers text boxes from the same queue as Gdx.input.getTextInput.
 */
public class Arnes implements IProgramaAndroid {
	private static Throwable errorNativos;
	private static boolean nativosProbados;

	public ArcheryScore programa;
	public List<String> avisos=new ArrayList<String>(), titulos=new ArrayList<String>(), correos=new ArrayList<String>();
	public ArrayDeque<String> respuestas=new ArrayDeque<String>();
	public int push;
	private int x, y;
	private boolean tocando;
	private Set<Integer> teclas=new HashSet<Integer>();
	private ArrayDeque<Runnable> pendientes=new ArrayDeque<Runnable>();
	private Map<String, Preferences> preferencias=new HashMap<String, Preferences>();

	/**
	 * Skips the calling test where the desktop natives can't load (they are x86 only).
	 */
	public static synchronized void cargarNativos(){
		if (!nativosProbados){
			nativosProbados=true;
			try{
				GdxNativesLoader.load();
			}catch (Throwable e){
				errorNativos=e;
			}
		}
		Assume.assumeTrue("libGDX desktop natives: "+errorNativos, errorNativos==null);
	}

	/**
	 * A harness on the menu of these archers, loaded through Continue, with the event type
	 * "Indoor": two rounds of 3 ends of 3 arrows, at 18 and 30.
	 */
	public static Arnes conArqueros(String... nombres){
		Arnes arnes=new Arnes(true);
		ConfiguracionBlanco tipo=new ConfiguracionBlanco("Indoor", 2, false, true);
		tipo.guardarRonda(3, 3, 18, 10);
		tipo.guardarRonda(3, 3, 30, 10);
		GlobalInfo.tipoTiradas.add(tipo);
		GlobalInfo.usuariosGuardados.addAll(nombres);
		GlobalInfo.ultimosUsuarios.addAll(nombres);
		arnes.cuadro();
		arnes.boton(120);
		return arnes;
	}

	/**
	 * Scores X, 10 and 9 on the target's face (centre 240, 370) and saves the end.
	 */
	public void tirarSerie(){
		presionar(240, 370, 3);
		presionar(240, 350, 3);
		presionar(275, 370, 3);
		tocar(415, 104);
	}

	/**
	 * Removes the saved settings, events and exports of earlier tests.
	 */
	public static void limpiar(){
		borrar(new File(System.getProperty("user.home")));
	}

	private static void borrar(File archivo){
		File[] hijos=archivo.listFiles();
		if (hijos!=null)
			for (File hijo : hijos){
				borrar(hijo);
				hijo.delete();
			}
	}

	/**
	 * Starts ArcheryScore as the desktop does (no host) or with this harness as its Android host.
	 */
	public Arnes(boolean comoAndroid){
		cargarNativos();
		final Object gl=proxy(GL11.class, null);
		Gdx.gl=Gdx.gl10=Gdx.gl11=(GL11)gl;
		Gdx.gl20=null;
		Gdx.files=new LwjglFiles();
		Gdx.graphics=proxy(Graphics.class, new InvocationHandler(){
			public Object invoke(Object p, java.lang.reflect.Method m, Object[] a){
				String n=m.getName();
				if (n.equals("getWidth")) return 480;
				if (n.equals("getHeight")) return 640;
				if (n.equals("getDeltaTime")) return 1/60f;
				if (n.startsWith("getGL") && !n.equals("getGL20")) return gl;
				return null;
			}
		});
		Gdx.app=proxy(Application.class, new InvocationHandler(){
			public Object invoke(Object p, java.lang.reflect.Method m, Object[] a){
				String n=m.getName();
				if (n.equals("getType")) return Application.ApplicationType.Desktop;
				if (n.equals("postRunnable")) pendientes.add((Runnable)a[0]);
				if (n.equals("getPreferences")){
					if (!preferencias.containsKey(a[0]))
						preferencias.put((String)a[0], new LwjglPreferences((String)a[0]));
					return preferencias.get(a[0]);
				}
				return null;
			}
		});
		Gdx.input=proxy(Input.class, new InvocationHandler(){
			public Object invoke(Object p, java.lang.reflect.Method m, Object[] a){
				String n=m.getName();
				if (n.equals("getX")) return x;
				if (n.equals("getY")) return 640-y;
				if (n.equals("isTouched")) return tocando;
				if (n.equals("isKeyPressed")) return teclas.contains(a[0]);
				if (n.equals("getTextInput"))
					mostrarAreaDeTextoHandler((String)a[1], "", (String)a[2], (Input.TextInputListener)a[0]);
				return null;
			}
		});
		programa=new ArcheryScore(comoAndroid?this:null);
		programa.create();
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> tipo, final InvocationHandler manejador){
		return (T)Proxy.newProxyInstance(Arnes.class.getClassLoader(), new Class[]{tipo}, new InvocationHandler(){
			public Object invoke(Object p, java.lang.reflect.Method m, Object[] a) throws Throwable {
				if (m.getName().equals("equals")) return p==a[0];
				if (m.getName().equals("hashCode")) return System.identityHashCode(p);
				if (m.getName().equals("toString")) return tipo.getSimpleName();
				Object valor=manejador==null?null:manejador.invoke(p, m, a);
				Class<?> r=m.getReturnType();
				if (valor!=null || !r.isPrimitive() || r==void.class) return valor;
				if (r==boolean.class) return false;
				if (r==float.class) return 0f;
				if (r==long.class) return 0L;
				if (r==double.class) return 0d;
				return r==int.class?(Object)0:(Object)(short)0;
			}
		});
	}

	/**
	 * One frame: what the previous one posted runs first, as in libGDX's loop.
	 */
	public void cuadro(){
		while (!pendientes.isEmpty())
			pendientes.poll().run();
		programa.render();
	}

	public void cuadros(int cantidad){
		for (int i=0; i<cantidad; i++)
			cuadro();
	}

	/**
	 * Press for the given frames at (x, y) in virtual coordinates, then release there.
	 */
	public void presionar(int x, int y, int cuadros){
		sostener(x, y, cuadros);
		soltar();
	}

	public void sostener(int x, int y, int cuadros){
		this.x=x;
		this.y=y;
		tocando=true;
		cuadros(cuadros);
	}

	public void soltar(){
		tocando=false;
		cuadros(2);
	}

	public void tocar(int x, int y){
		presionar(x, y, 1);
	}

	/**
	 * Taps the centre of a 350x50 menu button whose lower edge is at y.
	 */
	public void boton(int y){
		tocar(240, y+25);
	}

	/**
	 * Drags from (x, y) by the given distance in steps of 10 px.
	 */
	public void arrastrar(int x, int y, int distanciaY){
		this.x=x;
		this.y=y;
		tocando=true;
		cuadros(2);
		for (int i=0; i<Math.abs(distanciaY)/10; i++){
			this.y+=Integer.signum(distanciaY)*10;
			cuadro();
		}
		tocando=false;
		cuadro();
	}

	public void tecla(int codigo){
		teclas.add(codigo);
		cuadro();
		teclas.remove(codigo);
		cuadro();
	}

	/**
	 * The archer on show.
	 */
	public Usuario usuario(){
		Array<Usuario> usuarios=campo(programa, "usuarios");
		return usuarios.get((Integer)campo(programa, "usuarioActual"));
	}

	@SuppressWarnings("unchecked")
	public static <T> T campo(Object objeto, String nombre){
		try{
			Field campo=objeto.getClass().getDeclaredField(nombre);
			campo.setAccessible(true);
			return (T)campo.get(objeto);
		}catch (Exception e){
			throw new AssertionError(e);
		}
	}

	public void salir(){
		programa.pause();
		programa.dispose();
	}

	public void mostrarAvisoHandler(String titulo, String mensaje){
		avisos.add(titulo+": "+mensaje);
	}

	public void enviarEmail(String email, String asunto, String mensaje, String adjunto){
		correos.add(email+"|"+asunto+"|"+adjunto);
	}

	/**
	 * Answers from respuestas on the next frame; an empty queue cancels.
	 */
	public void mostrarAreaDeTextoHandler(String titulo, String mensaje, String texto, final Input.TextInputListener listener){
		titulos.add(titulo+(mensaje.equals("")?"":"\n"+mensaje));
		final String respuesta=respuestas.poll();
		pendientes.add(new Runnable(){
			public void run(){
				if (respuesta==null)
					listener.canceled();
				else
					listener.input(respuesta);
			}
		});
	}

	public void iniciarPush(){
		push++;
	}
}
