package com.elvetra.tienganhlopx.games.echnghetuvung.objects;

// Callback invoked when a button is tapped

public interface ActionListener {
	public void onAction();
}
