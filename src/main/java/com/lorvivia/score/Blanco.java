/*
 * Keeps the scoring state of an event made of several rounds, draws its target and score boxes
 * each frame, and turns pointer input into arrow values. inicializar must run first: it sizes the
 * per-round arrays (target textures, ring thickness, zoom ratio) that dibujar then indexes by
 * rondaActual. While the pointer is held over the target, zoom shows a magnified view and the
 * value it would score. Releasing the pointer stores that value in the round's in-progress Serie,
 * and the series button passes a full Serie to its Ronda. Notes are wrapped into lines joined by
 * "#BR/#", and the whole state is written to and read back from XML or exported as CSV.
 */
package com.lorvivia.score;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Blanco {
	/**
	 * Screen sizes and positions in pixels. blancoRadio is recomputed in inicializar as ancho/2,
	 * which is 210 by integer division. The notas* fields are the scroll window over note lines
	 * that are each 26 px tall.
	 */
	private int ancho=421, alto=421, x, y, rondaX=49, rondaY, serieX=184, serieY, totalX=404, totalY, promedioX=325, promedioY, distanciaY, distanciaX=255, zPosicionX, zPosicionY, zDesplazamientoY, zAncho=148, zAlto=148, rondaActual, notasInicio, notasFin, notasVisibles, notasDesplazamientoY, notasPosicionY=220, notasPosicionX=65, blancoRadio=210;
	/**
	 * zGrosorZona is the ring thickness in the zoom texture and blancoGrosorZona[i] is the ring
	 * thickness on the drawn target. zProporcion[i] is their ratio, so it converts screen offsets
	 * into zoom-texture pixels.
	 */
	private float distancia, zX, zY, zGrosorZona=50, pzDiametro=17, blancoGrosorZona[], zProporcion[];
	private boolean dibujarRecuadros;
	private BotonSerie boton;
	private TextureRegion tBlanco[], tZoom[], puntoZoom[];
	private DecimalFormat decimalFormat;
	private ConfiguracionBlanco configuracionBlanco;
	private Usuario usuario;
	/**
	 * Pending arrow from the zoom: -1 means none, 0..10 is a ring value and 11 stands for the
	 * centre X.
	 */
	private int ultimoImpacto;
	/**
	 * rondas and series are parallel lists indexed by round, and series[i] holds the arrows of
	 * round i's end still being shot.
	 */
	private Array<Ronda> rondas=new Array<Ronda>();
	private Array<Serie> series=new Array<Serie>();
	/**
	 * Each notas entry is {date, text with "#BR/#" breaks}. notasDibujar holds one drawable line
	 * per entry, with the newest note first.
	 */
	private Array<String[]> notas=new Array<String[]> ();
	private Array<NotasDibujar> notasDibujar=new Array<NotasDibujar>();
	private TextureAtlas.AtlasRegion recuadroZoom=GlobalInfo.textureAtlas.findRegion("zoomRecuadro");
	private TextureAtlas.AtlasRegion recuadroZoomPunto=GlobalInfo.textureAtlas.findRegion("zoomPunto");
	private TextureAtlas.AtlasRegion recuadroRonda=GlobalInfo.textureAtlas.findRegion("recuadroRonda");
	private TextureAtlas.AtlasRegion recuadroSerie=GlobalInfo.textureAtlas.findRegion("recuadroSerie");
	private TextureAtlas.AtlasRegion recuadroTotal=GlobalInfo.textureAtlas.findRegion("recuadroTotal");
	private TextureAtlas.AtlasRegion recuadroPromedio=GlobalInfo.textureAtlas.findRegion("recuadroPromedio");
	private TextureAtlas.AtlasRegion recuadroDistancia=GlobalInfo.textureAtlas.findRegion("recuadroDistancia");
	private TextureAtlas.AtlasRegion fondoNotas=GlobalInfo.textureAtlas.findRegion("fondoNotas");
	/**
	 * rondaY is still 0 while the fields are set up, so inicializar moves both buttons once rondaY
	 * is known.
	 */
	private Boton botonRondaMenos=new Boton(rondaX-49, rondaY, "botonFlechaIzquierda"), botonRondaMas=new Boton(rondaX+76, rondaY, "botonFlechaDerecha");
	private Vector2 centro=new Vector2(0,0), punto=new Vector2(0,0);
	private BitmapFont font;
	private enum enumTipoAgregado {nada,salto,espacio};
	/**
	 * An empty archivo means the target has not been saved yet, so guardarEnXML builds a new file
	 * name.
	 */
	private String archivo, fecha;
	/**
	 * Radius of the current round's target inside its zoom texture, kept in step with rondaActual
	 * by setProporciones.
	 */
	private int zRadio;
	
	/**
	 * The shared font is set to black and the series button gets a fixed place before all
	 * per-event state is built by inicializar.
	 */
	public Blanco(ConfiguracionBlanco configuracion, Usuario usuario)
	{
		font=GlobalInfo.tahoma28;
		font.setColor(Color.BLACK);
		decimalFormat=new DecimalFormat("0.00");
		boton=new BotonSerie(360,GlobalInfo.alto-561);
		inicializar(configuracion, usuario);
	}
	
	/**
	 * Reuses an existing instance when one is given, so its Ronda and Serie objects are passed
	 * back into Ronda.crear and Serie.crear instead of being rebuilt from scratch.
	 */
	public static Blanco crear(Blanco blanco, ConfiguracionBlanco configuracion, Usuario usuario)
	{
		if (blanco!=null)
			blanco.inicializar(configuracion, usuario);
		else
			blanco=new Blanco(configuracion, usuario);
		return blanco;
	}
	
	/**
	 * Resets all drawing and scoring state for a new configuration. It also builds one target
	 * texture, one zoom texture and one dot per round.
	 */
	public void inicializar (ConfiguracionBlanco configuracion, Usuario usuario)
	{
		zX=0;
		zY=0;
		zPosicionX=0;
		zPosicionY=GlobalInfo.alto-154;
		zDesplazamientoY=0;
		distancia=0;
		ultimoImpacto=-1;
		archivo="";
		fecha="";
		rondaActual=0;
		dibujarRecuadros=true;
		notasDesplazamientoY=0;
		notasInicio=0;
		// This is the number of 26 px note lines that fit below notasPosicionY. For example, a 208
		// px gap gives 8 lines.
		notasVisibles=(notasPosicionY-GlobalInfo.desplazamientoY)/26;
		notasFin=notasVisibles;
		
		// When ultimosUsuarios holds exactly one entry, the score boxes sit 50 px higher than
		// otherwise.
		if (GlobalInfo.ultimosUsuarios.size==1)
		{
			rondaY=GlobalInfo.alto-61;
			serieY=GlobalInfo.alto-62;
			promedioY=GlobalInfo.alto-62;
			distanciaY=GlobalInfo.alto-62;
			totalY=GlobalInfo.alto-62;
		}
		else
		{
			rondaY=GlobalInfo.alto-111;
			serieY=GlobalInfo.alto-112;
			distanciaY=GlobalInfo.alto-112;
			promedioY=GlobalInfo.alto-112;
			totalY=GlobalInfo.alto-112;
		}

		botonRondaMenos.setPosicion(rondaX-49, rondaY);
		botonRondaMas.setPosicion(rondaX+76, rondaY);

		this.usuario=usuario;
		configuracionBlanco=configuracion;
		
		zProporcion=new float[configuracionBlanco.cantidadRondas];
		
		blancoGrosorZona=new float[configuracionBlanco.cantidadRondas];
		tBlanco=new TextureRegion[configuracionBlanco.cantidadRondas];
		tZoom=new TextureRegion[configuracionBlanco.cantidadRondas];
		puntoZoom=new TextureRegion[configuracionBlanco.cantidadRondas];
		blancoRadio=ancho/2;
		
		for (int i=0; i<configuracionBlanco.cantidadRondas; i++)
		{
			// Ring thickness on screen depends on the round's zone count. For example, 10 zones
			// give 210/10 = 21 px and zProporcion = 50/21 ≈ 2.38, while 5 zones give 42 px and ≈
			// 1.19.
			blancoGrosorZona[i]=blancoRadio/(float)configuracionBlanco.rondas.get(i).zonas;
			zProporcion[i]=zGrosorZona/blancoGrosorZona[i];
			tBlanco[i]=GlobalInfo.creadorBlancos.crearBlanco(configuracionBlanco.rondas.get(i).zonas, blancoGrosorZona[i]);
			// The zoom texture is drawn with 50 px rings, so its radius is zonas*50, which is the
			// value setProporciones puts in zRadio.
			tZoom[i]=GlobalInfo.creadorBlancos.crearBlanco(configuracionBlanco.rondas.get(i).zonas, Math.round(zGrosorZona));
			// The zoom dot diameter is zonas+7, for example 17 px for 10 zones.
			puntoZoom[i]=GlobalInfo.creadorPuntos.crearPunto(Math.round(configuracionBlanco.rondas.get(i).zonas+pzDiametro-10), Color.WHITE);
		}
		setPosicion(30, GlobalInfo.alto-480);
		setProporciones();
		DateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		fecha=dateFormat.format(System.currentTimeMillis());
		// Raising size straight after ensureCapacity exposes empty slots. Ronda.crear and
		// Serie.crear receive those slots as null, while slots already filled are reused. Only the
		// first cantidadRondas entries are used by the loops.
		if (rondas.size<configuracionBlanco.cantidadRondas)
		{
			rondas.ensureCapacity(configuracionBlanco.cantidadRondas-rondas.size);
			rondas.size=configuracionBlanco.cantidadRondas;
		}
        if (series.size<configuracionBlanco.cantidadRondas)
        {
        	series.ensureCapacity(configuracionBlanco.cantidadRondas-series.size);
        	series.size=configuracionBlanco.cantidadRondas;
        }
        for (int i=0; i<configuracionBlanco.cantidadRondas; i++)
        {
        	rondas.set(i, Ronda.crear(rondas.get(i), this, configuracionBlanco.rondas.get(i), x, y, configuracionBlanco.mosca));
        	series.set(i, Serie.crear(series.get(i), configuracionBlanco.rondas.get(i).cantidadFlechas, x, y));
        	// The arrow mark on screen is the zoom dot scaled back down. For example, 17 / 2.38 ≈
        	// 7.14 rounds to 7 px.
        	series.get(i).setDiametroFlecha(Math.round((configuracionBlanco.rondas.get(i).zonas+pzDiametro-10)/zProporcion[i]));
        }
        // Notes are cleared on every initialisation, so cargarDeXML adds the saved notes after
        // calling crear.
        notas.clear();
        notasDibujar.clear();
	}
	
	/**
	 * Runs once per frame. The order is: target, round, score boxes and their buttons, series
	 * button, arrows, zoom or storing the pending arrow, and finally an earlier saved end when one
	 * is being viewed.
	 */
	public void dibujar()
	{
		GlobalInfo.spriteBatch.draw(tBlanco[rondaActual],x,y,ancho,alto);
		rondas.get(rondaActual).dibujar();
		if (dibujarRecuadros)
			dibujarRecuadros();
		// The series button appears only when the in-progress end is full and the round still has
		// ends left to save.
		if (series.get(rondaActual).finalizo() && !rondas.get(rondaActual).finalizoSeriesGuardadas())
		{
			if (boton.click())
			{
				rondas.get(rondaActual).setSerieActual();
				guardarSerie();
			}
			boton.dibujar();
		}
        // Shows every stored impact of the round when its current end is done or verTodos is set.
        // Otherwise it shows the live end, but only while the newest end is selected.
        if (rondas.get(rondaActual).finalizoSerieActual() || rondas.get(rondaActual).verTodos())
        	rondas.get(rondaActual).dibujarImpactos();
        else if (rondas.get(rondaActual).serieActual()==rondas.get(rondaActual).seriesGuardadas())
        	series.get(rondaActual).dibujar();
        
        // While the pointer is held below the score boxes, show the zoom; on release, store the arrow
        if ((!dibujarRecuadros || rondaY>GlobalInfo.mouse.y()) && GlobalInfo.mouse.mantiene() && !rondas.get(rondaActual).finalizoSeriesGuardadas() && !series.get(rondaActual).finalizo())
        {
        	// Maps the pointer into zoom-texture pixels: the offset from the target origin is
        	// scaled by zProporcion, then half the box is subtracted. Y is flipped because region
        	// rows count from the top. For example, with 10 zones a pointer 210 px from the origin
        	// gives 500 − 74 = 426, so punto is (500,500) and distancia is 0.
        	zX=(GlobalInfo.mouse.x()-x)*zProporcion[rondaActual]-zAncho/2;
        	zY=(zRadio*2)-((GlobalInfo.mouse.y()-y)*zProporcion[rondaActual]+zAlto/2);
        	punto.set(zX+zAncho/2,zY+zAncho/2);
        	distancia=punto.dst(centro);
        	// The point is accepted up to 29 screen pixels beyond the target edge, which is 500 +
        	// 29·2.38 ≈ 569 for 10 zones. Outside that, the pending value is cleared, so releasing
        	// there stores nothing.
        	if (distancia<zRadio+29*zProporcion[rondaActual])
        	{
        		dibujarRecuadros=false;
        		zoom();
        		rondas.get(rondaActual).setSerieActual();
        	}
        	else
        		ultimoImpacto=-1;
        }
        else
        {
        	// When the pointer is no longer held, a pending value is stored exactly once, because
        	// guardarImpacto resets it to -1.
        	if (ultimoImpacto!=-1)
        		guardarImpacto();
        	dibujarRecuadros=true;
        }
        // When an earlier saved end is selected, its impacts and cross are drawn on top.
        if (rondas.get(rondaActual).serieActual()<rondas.get(rondaActual).seriesGuardadas())
        {
        	rondas.get(rondaActual).series.get(rondas.get(rondaActual).serieActual()).dibujarImpactos();
        	rondas.get(rondaActual).series.get(rondas.get(rondaActual).serieActual()).dibujarCruz();
        }
 	}
	
	private void zoom()
	{
        // The zoom box moves 350 px down when the pointer comes within 30 px of its usual top-left
        // area.
        if (GlobalInfo.mouse.y()>zPosicionY-30 && GlobalInfo.mouse.x()<zPosicionX+zAncho+30)
        	zDesplazamientoY=350;
        else
        	zDesplazamientoY=0;

        int diametroPunto=Math.round(configuracionBlanco.rondas.get(rondaActual).zonas+pzDiametro-10);
        
		// This uses integer division: 2 for 1 zone, 1 for 2 zones and 0 for 3 or more zones.
		int correccion=2/configuracionBlanco.rondas.get(rondaActual).zonas;
		
		// Cuts a zAncho×zAlto window out of the 50 px-ring texture starting near (zX,zY), so the
		// aimed point lands at the centre of the box.
		tZoom[rondaActual].setRegion(Math.round(zX+zProporcion[rondaActual]+correccion), Math.round(zY+zProporcion[rondaActual]+correccion), zAncho, zAlto);
		GlobalInfo.spriteBatch.draw(recuadroZoom,zPosicionX,zPosicionY-zDesplazamientoY);
		GlobalInfo.spriteBatch.draw(tZoom[rondaActual],zPosicionX+3,zPosicionY+3-zDesplazamientoY);

    	// Ring number counted from the centre. For example, distancia 120 gives 10 − 2 = 8.
    	int valorColor=10-(int)(distancia/zGrosorZona);

    	// Values that fall outside the round's rings become 0. For 10 zones the limit is 1, and
    	// for 5 zones any value of 5 or less becomes 0.
    	if ((10-(int)(distancia/zGrosorZona))<11-configuracionBlanco.rondas.get(rondaActual).zonas)
    		valorColor=0;
     	
		// Tints the zoom dot by pairs of ring values. The batch tint is put back to white right
		// after the dot is drawn.
		switch (valorColor)
		{
		case 0:
		case 1:
		case 2:
			GlobalInfo.spriteBatch.setColor(0,0,0,1);
			break;
		case 3:
		case 4:
			GlobalInfo.spriteBatch.setColor(1,1,1,1);
			break;
	    case 5:
	    case 6:
        	GlobalInfo.spriteBatch.setColor(1,0.282f,0.211f,1);
	    	break;
	    case 7:
	    case 8:
	    	GlobalInfo.spriteBatch.setColor(0.003f,0.925f,0.956f,1);
	    	break;
	    case 9:
	    case 10:
	    	GlobalInfo.spriteBatch.setColor(0.003f,0.043f,1,1);
		    break;
		}
		
		GlobalInfo.spriteBatch.draw(puntoZoom[rondaActual],zPosicionX+3+zAncho/2-diametroPunto/2,zPosicionY+3+zAlto/2-diametroPunto/2-zDesplazamientoY);
		GlobalInfo.spriteBatch.setColor(1, 1, 1, 1);
		// The score subtracts the dot's radius, so a dot touching a line takes the inner ring.
		// With diameter 17 the radius is 8, so distancia 105 scores 10 − (97/50) = 9 rather than
		// 8.
		ultimoImpacto=10-(int)((distancia-diametroPunto/2)/zGrosorZona);
    	if (ultimoImpacto<11-configuracionBlanco.rondas.get(rondaActual).zonas)
    		ultimoImpacto=0;
		// A dot edge inside the inner half ring (distancia − 8 < 25 for the 17 px dot) counts as
		// X, stored as 11.
		if ((distancia-diametroPunto/2) < zGrosorZona/2)
			ultimoImpacto=11;
		// Without mosca, every value above 9 drops by one: X becomes 10 and 10 becomes 9.
		if (!configuracionBlanco.mosca && ultimoImpacto>9)
			ultimoImpacto--;
		GlobalInfo.spriteBatch.draw(recuadroZoomPunto,zPosicionX,GlobalInfo.alto-recuadroZoomPunto.getRegionHeight()-zDesplazamientoY);
		font.drawMultiLine(GlobalInfo.spriteBatch, (ultimoImpacto==11)?"X":(""+ultimoImpacto), zPosicionX,GlobalInfo.alto-7-zDesplazamientoY,35,HAlignment.CENTER);
	}
	
	/**
	 * Draws the round, end, total, distance and average boxes at 90% opacity. It also handles the
	 * round arrows, so rounds can only change while the boxes are shown and not during zoom.
	 */
	private void dibujarRecuadros()
	{	
		GlobalInfo.spriteBatch.setColor(1, 1, 1, 0.9f);
		font.setColor(Color.BLACK);
		GlobalInfo.spriteBatch.draw(recuadroRonda, rondaX, rondaY);
		font.drawMultiLine(GlobalInfo.spriteBatch, ""+(rondaActual+1), rondaX,rondaY+32,76,HAlignment.CENTER);
		font.setColor(Color.WHITE);
		GlobalInfo.spriteBatch.draw(recuadroSerie, serieX, serieY);
		// The end number is serieActual+1 while the current end is still open, and serieActual
		// once it is finished.
		font.drawMultiLine(GlobalInfo.spriteBatch, ""+(rondas.get(rondaActual).serieActual()+(rondas.get(rondaActual).finalizoSerieActual()?0:1)), serieX,serieY+32,61,HAlignment.CENTER);
		GlobalInfo.spriteBatch.draw(recuadroTotal, totalX, totalY);
		font.drawMultiLine(GlobalInfo.spriteBatch, ""+totalPuntos(), totalX,totalY+32,74,HAlignment.CENTER);
		GlobalInfo.spriteBatch.draw(recuadroDistancia, distanciaX,distanciaY);
		font.drawMultiLine(GlobalInfo.spriteBatch, ""+configuracionBlanco.rondas.get(rondaActual).distancia, distanciaX,distanciaY+32,60,HAlignment.CENTER);
		GlobalInfo.spriteBatch.draw(recuadroPromedio, promedioX, promedioY);
		
		// The average stays blank at 0, shows as an integer when exactly 10, and otherwise uses
		// two decimals (9.5 gives "9.50").
		if (rondas.get(rondaActual).promedio()!=0)
		{
			if (rondas.get(rondaActual).promedio()==10)
				font.drawMultiLine(GlobalInfo.spriteBatch, ""+(int)rondas.get(rondaActual).promedio(), promedioX,promedioY+32,69,HAlignment.CENTER);
			else
				font.drawMultiLine(GlobalInfo.spriteBatch, decimalFormat.format(rondas.get(rondaActual).promedio()), promedioX,promedioY+32,69,HAlignment.CENTER);
		}
		if (botonRondaMenos.click())
			cambiarRonda(-1);
		if (botonRondaMas.click())
			cambiarRonda(1);
		botonRondaMenos.dibujar();
		botonRondaMas.dibujar();
		GlobalInfo.spriteBatch.setColor(1, 1, 1, 1);
	}
	
	private void guardarImpacto()
	{
		// An X is stored as value 10 with the mosca flag set. The position stored is the pointer
		// position at release, measured from the target origin.
		series.get(rondaActual).guardarFlecha((ultimoImpacto==11)?10:ultimoImpacto, ultimoImpacto==11,GlobalInfo.mouse.x()-x,GlobalInfo.mouse.y()-y);
		ultimoImpacto=-1;
	}
	
	private void guardarSerie()
	{
  	  // Acts only once every arrow of the end is in, meaning flechaActual has passed the last
  	  // index.
  	  if (series.get(rondaActual).flechaActual()>rondas.get(rondaActual).cantidadFlechas()-1)
  	  {
  		  rondas.get(rondaActual).guardarSerie(series.get(rondaActual));
  		  // A fresh Serie replaces the slot only while the round still needs more ends. Otherwise
  		  // the full one stays, which keeps finalizo true and stops further zooming.
  		  if (!rondas.get(rondaActual).finalizoSeriesGuardadas())
  		  {
  			  series.set(rondaActual, new Serie(rondas.get(rondaActual).cantidadFlechas(), x, y));
  			  series.get(rondaActual).setDiametroFlecha(Math.round((configuracionBlanco.rondas.get(rondaActual).zonas+pzDiametro-10)/zProporcion[rondaActual]));
  		  }
  	  }
	}

	public void setPosicion(int x, int y)
	{
		this.x=x;
		this.y=y;
	}
	
	public void setProporciones()
	{
		// Gives the zoom-texture radius and centre for the current round, for example 10 zones
		// give zRadio 500 and centre (500,500). It must run again whenever rondaActual changes.
		zRadio=Math.round(configuracionBlanco.rondas.get(rondaActual).zonas*zGrosorZona);
		centro.set(zRadio,zRadio);
	}
	
	private void cambiarRonda(int valor)
	{
		// Steps that would leave the range 0..cantidadRondas−1 are ignored.
		if ((rondaActual+valor)>=0 && (rondaActual+valor)<configuracionBlanco.cantidadRondas)
		{
			rondaActual=rondaActual+valor;
			setProporciones();
		}
	}	
	
	public int rondaActual()
	{
		return rondaActual;
	}
	
	/**
	 * Adds up the points of every configured round, not just the one shown.
	 */
	public int totalPuntos()
	{
		int total=0;
		
		for (int i=0;i<configuracionBlanco.cantidadRondas;i++)
			total+=rondas.get(i).totalPuntos();

		return total;
	}

	public int getX() 
	{
		return x;
	}

	public int getY() 
	{
		return y;
	}
	
	public String nombreEvento()
	{
		return configuracionBlanco.nombre;
	}
	
	/**
	 * False while the zoom is active, because that is when the score boxes are hidden.
	 */
	public boolean dibujarMenuUsuario()
	{
		return dibujarRecuadros;
	}
	
	/**
	 * Once every configured end of the round is saved, the index steps back to the last end. For
	 * example, 6 ends give 6 − 1 = 5.
	 */
	public int serieActual()
	{
		int diferencia=0;
		
		if (configuracionBlanco.rondas.get(rondaActual).cantidadSeries==rondas.get(rondaActual).serieActual())
			diferencia=1;
		return rondas.get(rondaActual).serieActual()-diferencia;
	}
	
	/**
	 * Joins the pieces with the break marker, a space or nothing, depending on tipoAgregado. An
	 * empty list gives "".
	 */
	private String devolverTexto(Array<String> palabras, enumTipoAgregado tipoAgregado)
	{
		String texto="", agregado="";
		
		switch (tipoAgregado)
		{
		case salto:
			agregado="#BR/#";
			break;
		case espacio:
			agregado=" ";
			break;
		}
		if (palabras.size>0)
		{
			texto=palabras.get(0);
			for (int i=1; i<palabras.size; i++)
				texto+=agregado+palabras.get(i);
			return texto;
		}
		else
			return texto;
	}
	
	// Wraps the text into lines no wider than 330 px, splitting long words by character
	private String agregarSaltosDeLinea(String texto)
	{
		String testActual;
		Array<String> palabras=new Array<String>();
		Array<String> sobran=new Array<String>();
		Array<String> salida=new Array<String>();
		enumTipoAgregado tipoAgregado;
		
		// Newlines become the break marker before measuring. Text that already fits in 330 px is
		// returned without being wrapped.
		testActual=texto.replaceAll("\\n", "#BR/#");
		
		if (GlobalInfo.arial20.getBounds(testActual).width>330)
		{
			// Greedy wrap: trailing words move to sobran until the rest fits, that line goes to
			// salida, and the leftovers start the next pass. For example, with "A B C" too wide
			// but "A B" fitting, C moves over, "A B" is emitted and the next pass starts with [C].
			palabras.addAll(testActual.split(" "));
			tipoAgregado=enumTipoAgregado.espacio;
			while (true)
			{
				recorte:
				{
					if (GlobalInfo.arial20.getBounds(devolverTexto(palabras, tipoAgregado)).width>330)
					{
						// A single word still too wide is split into characters. An empty slot is
						// then opened at the front of sobran to gather the trailing characters.
						if (palabras.size==1)
						{	
							tipoAgregado=enumTipoAgregado.nada;
							testActual=palabras.get(0);
							palabras.clear();
							palabras.addAll(testActual.split(""));
							sobran.insert(0, "");
						}
						// In word mode the dropped word is placed in front of sobran. In character
						// mode the character is prepended to sobran[0], so the rest of the word
						// stays as one piece.
						if (tipoAgregado==enumTipoAgregado.espacio)
							sobran.insert(0,palabras.get(palabras.size-1));
						else
							sobran.set(0, palabras.get(palabras.size-1)+sobran.get(0));
						palabras.removeIndex(palabras.size-1);
						break recorte;
					}
					salida.add(devolverTexto(palabras, tipoAgregado));
					tipoAgregado=enumTipoAgregado.espacio;
					palabras.clear();
					palabras.addAll(sobran);
					sobran.clear();
					// When nothing is left over, the collected lines are joined with the break
					// marker to give the result.
					if (palabras.size<=0)
					{
						testActual=devolverTexto(salida, enumTipoAgregado.salto);
						break; 
					}
				}
			}
		}
		return testActual;
	}
	
	/**
	 * Puts the note first and inserts its lines in reverse at index 0. The drawn order is then its
	 * date followed by its lines, ahead of older notes. The visible window is then recomputed from
	 * the current scroll.
	 */
	public void agregarNota(String fecha, String texto)
	{
		String[] datos={fecha, agregarSaltosDeLinea(texto)};
		notas.insert(0, datos);
		String[] lineaActual=datos[1].split("#BR/#");
		for (int n=lineaActual.length; n>0; n--)
			notasDibujar.insert(0, new NotasDibujar(lineaActual[n-1], Color.BLACK));
		notasDibujar.insert(0, new NotasDibujar(datos[0], Color.BLUE));
		// Index of the first visible line. For example, scroll 0 gives 0 and scroll 30 gives 52/26
		// = 2.
		notasInicio=(notasDesplazamientoY+22)/26;
		notasFin=notasInicio+notasVisibles;
	}
	
	public void dibujarNotas()
	{
		int desplazamiento=0;
		
		// With more than one recent user the panel and its text move 65 px down.
		if (GlobalInfo.ultimosUsuarios.size>1)
			desplazamiento=65;
		
		GlobalInfo.spriteBatch.setColor(1,1,1,0.8f);
		GlobalInfo.spriteBatch.draw(fondoNotas, notasPosicionX, notasPosicionY+35-674-desplazamiento);
		GlobalInfo.spriteBatch.setColor(1,1,1,1);
		if (notasDibujar.size>notasVisibles)
		{
			// Scrolling applies only when there are more lines than fit and both the current and
			// previous pointer positions lie below the panel top.
			if (GlobalInfo.mouse.desplaza() && GlobalInfo.mouse.y()<notasPosicionY-desplazamiento && GlobalInfo.mouse.anteriorY()<notasPosicionY-desplazamiento)
			{
				notasDesplazamientoY+=GlobalInfo.mouse.desplazamientoY();
				// The scroll is clamped between 0 and the total line height minus the visible
				// height. For example, 20 lines with 200 px visible allow at most 520 − 200 = 320.
				if (notasDesplazamientoY>(notasDibujar.size*26)-(notasPosicionY-GlobalInfo.desplazamientoY-desplazamiento))
					notasDesplazamientoY=(notasDibujar.size*26)-(notasPosicionY-GlobalInfo.desplazamientoY-desplazamiento);
				else if (notasDesplazamientoY<0)
					notasDesplazamientoY=0;
			}
			notasInicio=(notasDesplazamientoY+22)/26;
			notasFin=notasInicio+notasVisibles;
		}
		for (int i=notasInicio; i<notasDibujar.size && i<notasFin; i++)
		{
			GlobalInfo.arial20.setColor(notasDibujar.get(i).color);
			// Each line sits 26 px below the previous one, shifted up by the scroll amount.
			GlobalInfo.arial20.drawWrapped(GlobalInfo.spriteBatch, notasDibujar.get(i).texto, notasPosicionX+10, notasPosicionY+notasDesplazamientoY-(i*26)-desplazamiento, 330, HAlignment.LEFT);
		}
	}
	
	public boolean serieTermino()
	{
		return series.get(rondaActual).finalizo();
	}
	
	public void guardarEnXML()
	{
		DateFormat dateFormat=null;
		OutputStreamWriter salida=null;
		
		try
		{
			// The file name is built once per target from a timestamp, the adjusted user name and
			// its hash. Later saves reuse it and overwrite the same file.
			if (archivo=="")
			{
				dateFormat=new SimpleDateFormat("yyyyMMdd HHmmss");
				archivo=dateFormat.format(System.currentTimeMillis())+" "+GlobalInfo.reemplazarLetras(usuario.getNombre())+usuario.getNombre().hashCode();
			}

			Gdx.files.external("Archery Score Data").mkdirs();
			
			// write(false) replaces any existing file instead of appending to it.
			salida=new OutputStreamWriter(Gdx.files.external("Archery Score Data/"+archivo+".xml").write(false), "UTF-8");
			salida.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			salida.write("<Blanco Fecha=\""+fecha+"\">");
			// No whitespace is written between elements. cargarDeXML depends on this, since it
			// reads Tirada, Datos and Notas by child position.
			salida.write("<Tirada Nombre=\""+escaparXML(configuracionBlanco.nombre)+"\" Rondas=\""+configuracionBlanco.cantidadRondas+"\" Compuesto=\""+configuracionBlanco.compuesto+"\"  Mosca=\""+configuracionBlanco.mosca+"\" >");
			for (int x=0;x<configuracionBlanco.cantidadRondas;x++)
				salida.write("<Ronda Series=\""+configuracionBlanco.rondas.get(x).cantidadSeries+"\" Flechas=\""+configuracionBlanco.rondas.get(x).cantidadFlechas+"\" Distancia=\""+configuracionBlanco.rondas.get(x).distancia+"\" Zonas=\""+configuracionBlanco.rondas.get(x).zonas+"\"/>");
			salida.write("</Tirada>");
			salida.write("<Datos>");
			for (int i=0; i<configuracionBlanco.cantidadRondas; i++)
			{
				salida.write("<Ronda>");
				for (int j=0; j<rondas.get(i).seriesGuardadas(); j++)
				{
					salida.write("<Serie>");
					// Only the arrows already shot in each saved end are written.
					for (int k=0; k<rondas.get(i).series.get(j).flechaActual(); k++)
					{
						salida.write("<Flecha>");
						salida.write("<Valor>");
						salida.write(Integer.toString(rondas.get(i).series.get(j).flechas.get(k).valor()));
						salida.write("</Valor>");
						salida.write("<Mosca>");
						salida.write(Boolean.toString(rondas.get(i).series.get(j).flechas.get(k).mosca()));
						salida.write("</Mosca>");
						salida.write("<X>");
						salida.write(Integer.toString(rondas.get(i).series.get(j).flechas.get(k).x()));
						salida.write("</X>");
						salida.write("<Y>");
						salida.write(Integer.toString(rondas.get(i).series.get(j).flechas.get(k).y()));
						salida.write("</Y>");
						salida.write("</Flecha>");
					}
					salida.write("</Serie>");
				}
				salida.write("</Ronda>");

			}
			salida.write("</Datos>");
			
			salida.write("<Notas>");
			for (int a=0; a<notas.size; a++)
			{
				salida.write("<Nota>");
				salida.write("<Fecha>"+notas.get(a)[0]+"</Fecha>");
				salida.write("<Texto>"+escaparXML(notas.get(a)[1])+"</Texto>");
				salida.write("</Nota>");
			}
			salida.write("</Notas>");	
			salida.write("</Blanco>");
			salida.close();
			
			// The user's list entry holds the file name, date, total points and event name.
			String[] datos={archivo,fecha,""+totalPuntos(),configuracionBlanco.nombre};
			// The user's list is updated only after the file is closed. The first save inserts at
			// the front, and later saves replace the same entry. Any exception skips this and
			// warns.
			if (usuario.indiceBlanco==-1)
			{
				usuario.blancosGuardados.insert(0, datos);
				usuario.ultimoBlanco=0;
				usuario.indiceBlanco=0;
			}
			else
			{
				usuario.blancosGuardados.set(usuario.indiceBlanco, datos);
				usuario.ultimoBlanco=usuario.indiceBlanco;
			}
		} catch (Exception e)
		{
			// The writer is still null if the failure came before it was opened. That close then
			// throws and is absorbed by the inner catch.
			try {salida.close();} catch (Exception e2) {}
			GlobalInfo.mostrarAviso("Save", "Error to save!");
		}
	}
	
	private static String escaparXML(String texto)
	{
		// "&" is replaced first so that the entities added afterwards are not escaped a second
		// time.
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
	
	/**
	 * Reads the layout written by guardarEnXML, taking elements by position. Any failure ends in
	 * the outer catch and returns null. That includes a failed parse, which leaves the inner catch
	 * by throwing.
	 */
	public static Blanco cargarDeXML (Blanco blanco, String archivo, Usuario usuario)
	{
		String fecha;
		
		try 
		{

	        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	        Document doc=null;
	        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	        
	        try
	        {
	        	doc = docBuilder.parse(Gdx.files.external("Archery Score Data/"+archivo+".xml").read());
	        }catch (Exception e)
	        { 
	        	e.notify(); 
	        }
	    	Blanco blancoRetornar;
	    	
	        Node nodoBlanco = doc.getFirstChild();
	        fecha=nodoBlanco.getAttributes().getNamedItem("Fecha").getNodeValue();
	        Node tirada=nodoBlanco.getFirstChild();
	        String nombre=tirada.getAttributes().getNamedItem("Nombre").getNodeValue();
	    	int cantidadRondas=Integer.parseInt(tirada.getAttributes().getNamedItem("Rondas").getNodeValue());
	    	boolean compuesto=Boolean.parseBoolean(tirada.getAttributes().getNamedItem("Compuesto").getNodeValue());
	    	// Mosca defaults to true. Files without the attribute whose name contains "Compound"
	    	// load with it off.
	    	boolean mosca=true;
	    	if (tirada.getAttributes().getNamedItem("Mosca")!=null)
	    		mosca=Boolean.parseBoolean(tirada.getAttributes().getNamedItem("Mosca").getNodeValue());
	    	else
	    	{
	        	if (nombre.contains("Compound"))
	        		mosca=false;
	    	}
	    	
	    	ConfiguracionBlanco configuracionBlanco=new ConfiguracionBlanco(nombre, cantidadRondas, compuesto, mosca);
	        
	    	// Every child of Tirada is read as a round definition with Flechas, Series, Distancia
	    	// and Zonas.
	    	NodeList rondas=tirada.getChildNodes();
	    	for (int r=0; r<rondas.getLength(); r++)
	    	{
	    		Node ronda=rondas.item(r);
	            int cantidadFlechas=Integer.parseInt(ronda.getAttributes().getNamedItem("Flechas").getNodeValue());
	            int cantidadSeries=Integer.parseInt(ronda.getAttributes().getNamedItem("Series").getNodeValue());
	            int distancia=Integer.parseInt(ronda.getAttributes().getNamedItem("Distancia").getNodeValue());
	            int zonas=Integer.parseInt(ronda.getAttributes().getNamedItem("Zonas").getNodeValue());
				configuracionBlanco.guardarRonda(cantidadFlechas, cantidadSeries, distancia, zonas);
	    	}

	    	// crear resets arrays, ends and notes, so the saved ends and notes are added only
	    	// after it returns.
	    	blancoRetornar=Blanco.crear(blanco, configuracionBlanco, usuario);
	    	
	    	Node datos=nodoBlanco.getChildNodes().item(1);
	        
	        rondas=datos.getChildNodes();
	        
	    	for (int r=0; r<rondas.getLength(); r++)
	    	{
	    		NodeList seriesNodeList = rondas.item(r).getChildNodes();
	    	  	for (int s=0; s<seriesNodeList.getLength(); s++)
	    	  	{
	    			Serie serie=new Serie(configuracionBlanco.rondas.get(r).cantidadFlechas,blancoRetornar.getX(),blancoRetornar.getY());
	    			// Each saved end is rebuilt with the same arrow diameter that inicializar
	    			// uses.
	    			serie.setDiametroFlecha(Math.round((configuracionBlanco.rondas.get(r).zonas+blancoRetornar.pzDiametro-10)/blancoRetornar.zProporcion[r]));
	    			for (int f=0; f<seriesNodeList.item(s).getChildNodes().getLength(); f++)
	    			{
	    				Node flecha=seriesNodeList.item(s).getChildNodes().item(f);
	    				// The children of Flecha are taken in the order Valor, Mosca, X, Y.
	    				Node valor=flecha.getChildNodes().item(0);
	    				Node nodoMosca=flecha.getChildNodes().item(1);
	    				Node x=flecha.getChildNodes().item(2);
	    				Node y=flecha.getChildNodes().item(3);
	    				serie.guardarFlecha(Integer.parseInt(valor.getFirstChild().getNodeValue()), Boolean.parseBoolean(nodoMosca.getFirstChild().getNodeValue()), Integer.parseInt(x.getFirstChild().getNodeValue()), Integer.parseInt(y.getFirstChild().getNodeValue()));
	    			}
	    	  	    // Saved ends go straight into the Ronda, while the in-progress slot keeps the
	    	  	    // fresh Serie made by inicializar.
	    	  	    blancoRetornar.rondas.get(r).guardarSerie(serie);
	    	  	}
	    	}
	    	
        	NodeList notas=null;
	    	try
	    	{
		    	// The notes section is optional, so a missing third child leaves notas null and no
		    	// notes are loaded.
		    	notas=nodoBlanco.getChildNodes().item(2).getChildNodes();
	    	} catch (Exception e) {}
	    	if (notas!=null)
	    		for (int n=0; n<notas.getLength(); n++)
	    	  	{
	    			NodeList notaNode=notas.item(n).getChildNodes();
	    			Node fechaNota=notaNode.item(0);
	    			Node texto=notaNode.item(1);
	    			String[] datosTexto=new String[2];
	    			datosTexto[0]=fechaNota.getFirstChild().getNodeValue();
	    			datosTexto[1]=texto.getFirstChild().getNodeValue();
	    			// Notes are appended in file order, which is already newest first. Their text
	    			// already contains break markers and is not wrapped again.
	    			blancoRetornar.notas.add(datosTexto);
	    			String[] lineaActual=datosTexto[1].split("#BR/#");
	    			blancoRetornar.notasDibujar.add(new NotasDibujar(datosTexto[0], Color.BLUE));
	    			for (int l=0; l<lineaActual.length; l++)
	    				blancoRetornar.notasDibujar.add(new NotasDibujar(lineaActual[l], Color.BLACK));
	    	  	}
	    	// Keeping the loaded name means the next guardarEnXML overwrites this same file.
	    	blancoRetornar.archivo=archivo;
	    	blancoRetornar.fecha=fecha;
	    	
	    	return blancoRetornar;
	    } catch (Exception e) { return(null); }
	}
	
	public boolean exportar(String archivo)
	{
		OutputStreamWriter salida=null;
		String zonasFlecha;
		
		try
		{
			Gdx.files.external("Archery Score Export").mkdirs();
			
			// No charset is given, so the writer uses the platform default encoding.
			salida=new OutputStreamWriter(Gdx.files.external("Archery Score Export/"+archivo+".csv").write(false));
			salida.write("Date,"+fecha+",,Event,"+configuracionBlanco.nombre+"\n");
			for (int i=0;i<configuracionBlanco.cantidadRondas; i++)
			{
				salida.write("Distance,"+configuracionBlanco.rondas.get(i).distancia+"\n");
				zonasFlecha="";
				for (int z=0;z<configuracionBlanco.rondas.get(i).cantidadFlechas; z++)
					zonasFlecha=zonasFlecha+",Arrow "+(z+1);
				// Each round writes a distance line, then a header "End,Arrow 1,…", then one row
				// per saved end.
				salida.write("End"+zonasFlecha+"\n");
				for (int ss=0; ss<rondas.get(i).seriesGuardadas(); ss++)
				{
					salida.write((ss+1)+",");
					// Every configured arrow is read for each saved end, which is only possible
					// because guardarSerie saves full ends only.
					for (int f=0; f<rondas.get(i).cantidadFlechas(); f++)
					{
						salida.write(rondas.get(i).series.get(ss).flechas.get(f).valor()+"");
						if (f<rondas.get(i).cantidadFlechas()-1)
							salida.write(",");
					}
					salida.write("\n");
				}
				salida.write("\n");
			}
			
			if (notas.size>0)
				salida.write("Notes\n");
			
			for (int n=0; n<notas.size; n++)
			{
				salida.write(notas.get(n)[0]+"\n");
				// Break markers turn back into newlines, and a blank line follows each note.
				salida.write(notas.get(n)[1].replaceAll("#BR/#", "\n")+"\n\n");
			}
			
			salida.close();
			return true;
			
		}catch(Exception e)
		{
			try {salida.close();} catch (Exception e2) {}
			return false;
		}
	}
}
