/*
 * Holds a reference to AddUrlActivity; it declares no methods for page scripts to call.
 */
package com.jalvaza.launcher3d.search;

final class AddUrlJsBridge {
	final  AddUrlActivity  activity;
	AddUrlJsBridge(AddUrlActivity paramAddUrlActivity){
		this.activity=paramAddUrlActivity;	
	}
}
