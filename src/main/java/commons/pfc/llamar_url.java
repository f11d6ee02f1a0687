/*
 * Opens the Wikimedia Commons sign-in page in an embedded WebView with JavaScript enabled and the
 * page scaled to fit the screen width.
 */
package commons.pfc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

public class llamar_url extends AndromediacommonsActivity {
	    
	@Override
    public void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	setContentView(R.layout.llamar_url);
    	
    	WebView URL = (WebView)findViewById(R.id.weburl);
    	URL.getSettings().setJavaScriptEnabled(true);
    	// Together with the wide viewport setting, this zooms out so the whole page width is
    	// visible on load.
    	URL.getSettings().setLoadWithOverviewMode(true);
    	URL.getSettings().setUseWideViewPort(true);
    	URL.loadUrl("https://commons.wikimedia.org/w/index.php?title=Special:UserLogin&returnto=Portada");
    }
}
