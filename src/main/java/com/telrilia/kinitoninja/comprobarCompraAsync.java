/*
 * Lets Lua check whether the player already owns the product `kinitoninja_precio_salida`, and if
 * so calls a Lua callback with "comprado". The `invoke` method stores the callback in the Lua
 * registry and makes a dispatcher. It then hands the rest to the UI thread, which starts the OUYA
 * SDK, requests the product list and loads the RSA key from res/raw/key. Each product that comes
 * back triggers a receipt request. A decrypted receipt whose identifier matches sends `task`
 * through the dispatcher, which runs the callback on Corona's thread. `mPublicKey` and `task` are
 * assigned after the requests go out in the same `run()`, so the responses must arrive after
 * `run()` returns to see them.
 */
package com.telrilia.kinitoninja;

import android.os.Bundle;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.OuyaEncryptionHelper;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaResponseListener;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.Receipt;

public class comprobarCompraAsync implements NamedJavaFunction
{
	public LuaState luaState;
    /**
     * Built from the calling LuaState on each invoke; the receipt listener uses it to queue `task`
     * back onto Corona's runtime thread.
     */
    CoronaRuntimeTaskDispatcher dispatcher;
    /**
     * Assigned at the end of the UI-thread runnable; it calls the stored Lua callback once and
     * then frees its registry slot.
     */
    CoronaRuntimeTask task;
    /**
     * Set to each product returned by the product list; receipts are compared against whichever
     * product was set last.
     */
    public Product myProduct;
    
    /** OUYA developer ID. */
    public static final String DEVELOPER_ID = "YOUR_OUYA_DEVELOPER_ID";
    
    /**
     * Producto comprable cuyo recibo se comprueba.
     */
    public static final String PRODUCT_ID = "kinitoninja_precio_salida";  
    /**
     * Clave de la aplicacion; se sustituye por la leida de res/raw/key.
     */
    private static byte[] APPLICATION_KEY = new byte[] {
        0 // placeholder
    };
    
    
    private final Map<String, Product> mOutstandingPurchaseRequests= new HashMap<String, Product>();
    /**
     * Shared SDK instance, used for init, the product request and the receipt requests.
     */
    private OuyaFacade ouyaFacade = OuyaFacade.getInstance();
    /**
     * Parsed from res/raw/key on the UI thread; passed to `decryptReceiptResponse` to decrypt
     * receipts.
     */
    public PublicKey mPublicKey;
   
    
	@Override
	public String getName() {
		return "comprobarCompraAsync";	// Nombre de la funcion
	}
	/**
	 * Always returns 0, so Lua gets no return values; the result arrives later, only through the
	 * callback and only on a match. If argument 1 is not a function, nothing is requested.
	 */
	public int invoke(LuaState L)
	{
		int listener;		// Referencia al listener desde Corona
		int numArg = 1;	// Primer argumento
		try
		{
            L.checkType(numArg,  LuaType.FUNCTION);   // Chequear si es de tipo funcion
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return 0;
		}
        L.pushValue(numArg);  // Push de la funcion de Corona en la pila
        // The registry reference keeps the Lua function alive after this call returns; it is
        // released only when `task` runs.
        listener = L.ref(LuaState.REGISTRYINDEX);     // Pop del listener y asignarle al registro una referencia
        
        dispatcher = new CoronaRuntimeTaskDispatcher(L);
        
        // Everything after this runs on the UI thread, so `invoke` returns before any product or
        // receipt answer exists.
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable()
    	{
	         @Override
	         public void run ()
	         {
	        	 
	        	 // INICIO DE LA COMPRA
	        		 
        		// Iniciar el SDK OUYA
        		    
                ouyaFacade.init(CoronaEnvironment.getCoronaActivity(), DEVELOPER_ID);

	        	ouyaFacade.init(CoronaEnvironment.getCoronaActivity(), DEVELOPER_ID);
	            
	            // RECIBOS
			     final CancelIgnoringOuyaResponseListener<String> receiptListListener = new CancelIgnoringOuyaResponseListener<String>()
	             {
	            	 // Set once the task is sent, so that it is sent once for this invoke.
	            	 boolean sent = false;

	                 @Override
	                 public void onSuccess(String receiptResponse)
	                 {
	                     OuyaEncryptionHelper helper = new OuyaEncryptionHelper();
	                     
	                     List<Receipt> receipts;
	                     try
	                     {
	                         JSONObject response = new JSONObject(receiptResponse);
	                         // A response without both "key" and "iv" is treated as a failed
	                         // check: it is logged and no callback is sent.
	                         if (response.has("key") && response.has("iv"))
	                         {
	                             receipts = helper.decryptReceiptResponse(response, mPublicKey);
	                         }
	                         else
	                         {
	                        	 Log.d("Kinito Ninja1", "Error de comprobacion");
	                             return;
	                         }
	                     }
	                     catch (Exception e)
	                     {
	                    	 // A parse or decryption failure is logged, and the listener is never
	                    	 // called.
	                    	 Log.d("Kinito Ninja1", "Error de comprobacion");
	                         // failure to parse or decrypt the receipt data
	                         return;
	                     }
	                     // Si hay un recibo del producto, se avisa a Corona
	                     for (Receipt r : receipts)
	                     {
	                    	 Log.d("Receipt1", "Receipt: " + r.getIdentifier() + " " + myProduct.getIdentifier());
                             // Exact string comparison; a receipt for "kinitoninja_precio_salida"
                             // matches when `myProduct` has that identifier, and any other
                             // identifier is only logged.
                             if(r.getIdentifier().equals(myProduct.getIdentifier())){
	                    		 Log.d("Receipt2", "Receipt: correcto");
		                    	 // Queues the task for the first matching receipt only.
		                    	 if (!sent)
		                    		 dispatcher.send(task);
		                    	 // Stays true for the rest of this listener's life, so later
		                    	 // matching receipts, even from another receipt request, do not
		                    	 // queue the callback again.
		                    	 sent = true;
                             
                             }else{
		                    	 Log.d("Receipt3", "Receipt: incorrecto");
                             }
	                     }
	                }
	
	                @Override
	                public void onFailure(int errorCode, String errorMessage, Bundle optionalData)
	                {
	                	// Failures are only logged; the Lua callback is not called.
	                	Log.d("Kinito Ninaja2", errorMessage);
	                }               
	             };
	             
	             // PRODUCTOS
	         	// First we ask the list of products for this game.
	             
	             final List<Purchasable> PRODUCT_ID_LIST = Arrays.asList(
	                     new Purchasable(
	                     		PRODUCT_ID));
	             
	             final OuyaResponseListener<ArrayList<Product>> productListListener = new CancelIgnoringOuyaResponseListener<ArrayList<Product>>()
	             {
	                 @Override
	                 public void onSuccess(ArrayList<Product> products)
	                 {
	                     // Each product triggers its own receipt request, and all of them report
	                     // to the same receipt listener.
	                     for (Product p : products)
	                     {
	                    	 myProduct = p;
	                    	 Log.e("Kinito Ninaja","Productos disponibles: " + p.getName());
	                    	 
	                    	 ouyaFacade.requestReceipts(receiptListListener);
	                    	 
	                     }
	                 }
	
	                @Override
	                public void onFailure(int errorCode, String errorMessage, Bundle optionalData)
	                {
	                    Log.d("Kinito Ninaja products", errorMessage);
	                }               
	             };
	             // Asks for the single purchasable `PRODUCT_ID`; the receipt check starts only
	             // from this request's success callback.
	             ouyaFacade.requestProductList(PRODUCT_ID_LIST, productListListener);
	             
	             
	            // CLAVE PUBLICA PARA DESCIFRAR LOS RECIBOS
                try
	 	         {
	 	             InputStream inputStream = CoronaEnvironment.getCoronaActivity().getResources().openRawResource(R.raw.key);
	 	
	 	             // `available()` sizes the buffer for the whole key resource, and one `read`
	 	             // fills it.
	 	             APPLICATION_KEY = new byte[inputStream.available()];
	 	             inputStream.read(APPLICATION_KEY);
	 	             inputStream.close();
	 	
	 	             // The key bytes are read as an X.509 SubjectPublicKeyInfo encoding and turned
	 	             // into an RSA public key.
	 	             X509EncodedKeySpec keySpec = new X509EncodedKeySpec(APPLICATION_KEY);
	 	             KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	 	             mPublicKey = keyFactory.generatePublic(keySpec);

	 	         }
	 	         catch (Exception e)
	 	         {
	 	        	 
	 	             // On any failure here, `mPublicKey` keeps its earlier value (null on the
	 	             // first call) and the error is only logged.
	 	             Log.e("Kinito Ninaja4", "Unable to create encryption key", e);
	 	         }
	             	 
	             // A final copy of the registry reference, so the anonymous task can read it.
	             final int luaFunctionReferenceKey = listener;
                 task = new CoronaRuntimeTask()
                 {
                    @Override
                    public void executeUsing( CoronaRuntime runtime )
                    {
                       try
                       {
                    	   // Uses the runtime's LuaState, which the dispatcher provides on
                    	   // Corona's thread, not the `L` given to `invoke`.
                    	   LuaState L = runtime.getLuaState();

                           int numArguments = 1;
                           int coronaFunction = luaFunctionReferenceKey;
                           L.rawGet(LuaState.REGISTRYINDEX, coronaFunction);
            
                           // Unref after `rawGet`: the function is already on the stack, so it can
                           // still be called, but the registry slot is freed.
                           L.unref( LuaState.REGISTRYINDEX, coronaFunction);
                           L.pushString("comprado");
                   
                           // Calls the function with the single argument "comprado" and no
                           // results; any Lua error is caught and printed.
                           L.call( numArguments, 0 );
                       }
                       catch (Exception ex)
                       {
                          ex.printStackTrace();
                       }
                   }
                 };
	        }
        });
		return 0;
	}
}
