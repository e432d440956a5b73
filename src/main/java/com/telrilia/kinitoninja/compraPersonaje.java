/*
 * Reuses compraAsync's whole purchase flow and changes only the Lua name and the product id it
 * buys, the one that comprobarCompraPersonaje checks.
 */
package com.telrilia.kinitoninja;

/**
 * Lua function compraPersonaje, the buying twin of comprobarCompraPersonaje: compraAsync for its
 * PRODUCT_ID.
 */
public class compraPersonaje extends compraAsync
{
	@Override
	public String getName() {
		return "compraPersonaje";	// Nombre de la funcion
	}

	@Override
	String getProductId() {
		return comprobarCompraPersonaje.PRODUCT_ID;
	}
}
