package com.talmeria.fragment;

/**
 * Login callback for the search result fragment; onLoginDone does nothing.
 */
class EmptyCallback2 implements LoginFragment3.LoginCallback{

	final SearchResultFragment owner;
	EmptyCallback2(SearchResultFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onLoginDone() {
		
	}

}
