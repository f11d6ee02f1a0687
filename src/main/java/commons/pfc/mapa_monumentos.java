/*
 * Shows the monuments held in AndromediacommonsActivity.lista_imagenes as markers on a map. The
 * map is centred on the coordinates in AndromediacommonsActivity.datos and also shows the device
 * location and compass. onCreate flattens each entry into one "XXX"-delimited string, and the
 * inner Monumentos_Overlay splits it back into a map item plus a matching toast text. Because both
 * are added together, item index and text index stay aligned for onTap. Pressing back clears the
 * shared monument data and datos before opening menu_love_monuments.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class mapa_monumentos extends MapActivity{
	//Declaracion vectores		    
			private Vector<String> info_toast = new Vector<String>();
	//Declaracion Mapa
		 	private MapView mapView;
			private MapController myMapController;
			private List <Overlay> mOverlays;
			private MyLocationOverlay mOverlayLocation;
			private Monumentos_Overlay capas_monumentos;
			
	//Clases
			private aux x = new aux();
			
	/** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	        setContentView(R.layout.layout_mapa);
  		//Declaracion Mapa
			  mapView = (MapView) findViewById(R.id.mapview);
			  myMapController = mapView.getController();
			  mOverlays = mapView.getOverlays();
			  mOverlayLocation = new MyLocationOverlay(this, mapView);
			  capas_monumentos = new Monumentos_Overlay(this.getResources().getDrawable(R.drawable.ico_monumento),this);
		//Centrar mapa
			  GeoPoint centro = new GeoPoint((int)(Float.parseFloat(AndromediacommonsActivity.datos.latitud)*1e6),(int)(Float.parseFloat(AndromediacommonsActivity.datos.longitud)*1e6));
			  	myMapController.setCenter(centro);
				myMapController.setZoom(18);
		//Actualizar
				mOverlayLocation.enableMyLocation();	
				mOverlayLocation.enableCompass();
		//Monumentos
				for( int i = 0; i < AndromediacommonsActivity.lista_imagenes.size();i++)
					capas_monumentos.addMonumentos(AndromediacommonsActivity.lista_imagenes.get(i).lat.replaceAll("\"","") + "XXX" + AndromediacommonsActivity.lista_imagenes.get(i).lon.replaceAll("\"","") + "XXX" + AndromediacommonsActivity.lista_imagenes.get(i).nom_monumento.replaceAll("\"","") + "XXX" + AndromediacommonsActivity.lista_imagenes.get(i).distancia.replaceAll("\"",""));
			//Crear Overlay y Actualizar
				mOverlays.add(mOverlayLocation);
				// The location overlay is always shown; the monument layer is added only when
				// there is at least one entry.
				if (AndromediacommonsActivity.lista_imagenes.size() > 0)
					mOverlays.add(capas_monumentos);    
				mapView.postInvalidate();
	  }
			
	
	/**
	 * Marker layer that keeps its items in its own list; ItemizedOverlay reads them through size
	 * and createItem after each populate call.
	 */
	public class Monumentos_Overlay extends ItemizedOverlay<OverlayItem>
	{
	 	//Declaracion
	 		private List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
			private Context mContext;

		public Monumentos_Overlay(Drawable defaultMarker, Context context)
		{
			// boundCenter anchors the marker image on its centre over the point.
			super(boundCenter(defaultMarker));
		    mContext = context;
		}

		protected OverlayItem createItem(int i)
		{
		   return mOverlays.get(i);
		}

		public int size()
		{
			return mOverlays.size();
		}
		
		public void addOverlay(OverlayItem overlay)
		{
		    mOverlays.add(overlay);
		    // populate must follow every add so the base class picks up the new item count and
		    // draws it.
		    populate();
		}
		
		//Añadir Monumentos
		public void addMonumentos(String datos_monumento)
		{
	 		// Needs at least three parts (lat, lon, name), or the array access fails. String.split
	 		// drops trailing empty parts, so "1XXX2XXXnameXXX" gives three parts and the distance
	 		// falls back to "0".
	 		String []monumento = datos_monumento.split("XXX");
	 		String latt = monumento[0];
	 		String lonn = monumento[1];
	 		String nombre = monumento[2];
	 		String distancia = "0";
	 		if (monumento.length > 3 )
	 			distancia = monumento[3];
	 		
	 		float lat = Float.parseFloat(latt);
	 		float lon = Float.parseFloat(lonn); 
	 		
	 		GeoPoint point = new GeoPoint((int)(lat*1e6),(int)(lon*1e6));
		   	OverlayItem item_monumento = new OverlayItem(point,"Monumento",nombre);		   		   	
		   	addOverlay(item_monumento);         
		   //Pasas datos para imprimir por pantalla
		   	if (distancia.contains("."))
		   		distancia = distancia.substring(0, distancia.indexOf("."));
		   	info_toast.add("Monumento: "+nombre+"\nDistancia: "+distancia+" m");

		 }
		//Evento Click sobre monumentos
			 protected final boolean onTap(int index)
			 {
		       // index is the tapped item's position, which matches info_toast because both lists
		       // grow together in addMonumentos.
		       Toast.makeText(mContext, info_toast.get(index),Toast.LENGTH_LONG).show();
		       // Returning true marks the tap as handled.
		       return true;
		 }
	 }
	
    
    protected boolean isRouteDisplayed()
	{
		return false;
	}
   
	public class aux extends AndromediacommonsActivity
	{
			
	}
	
    @Override
	public void onBackPressed()
	{	    	 
       	// Replaces the default back action. References to the map objects and the shared monument
       	// lists are dropped and datos is reset so the next search starts empty, then
       	// menu_love_monuments is opened.
       	Intent intent = new Intent();
    	mapView.destroyDrawingCache();
    	//Maps
    	myMapController = null;
    	mOverlays = null;
    	mOverlayLocation = null;
    	capas_monumentos = null;
    	//Datos
    	AndromediacommonsActivity.lista_imagenes = null;
    	AndromediacommonsActivity.usuario.monumentos = null;
    	AndromediacommonsActivity.datos.ReiniciarDatos();
    	intent.setComponent(new ComponentName(mapa_monumentos.this,menu_love_monuments.class));
	  	startActivity(intent);
	}
}
