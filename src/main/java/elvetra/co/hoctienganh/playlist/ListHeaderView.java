/*
 * Header for a list that offers game, speaking and practice buttons, all hidden at first. Each
 * setter attaches a handler and reveals its button, so a caller shows only the buttons it wires.
 * The practice button opens a popup of practice choices, and each selection goes to the listener
 * given in setOnPracticeOnclick.
 */
package elvetra.co.hoctienganh.playlist;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import elvetra.co.hoctienganh.R;
import elvetra.co.hoctienganh.util.LanguageHelper;

public class ListHeaderView extends LinearLayout {
  View gameView, speakingView, practiceView;
  PopupMenu.OnMenuItemClickListener menuListener;

  public ListHeaderView(Context context) {
    super(context);
    View v = inflate(context, R.layout.item_listview_header, this);
    gameView = v.findViewById(R.id.ln_game);
    speakingView = v.findViewById(R.id.ln_speaking);
    practiceView = v.findViewById(R.id.ln_practice);
    // Starting hidden means a button never shows without a handler.
    gameView.setVisibility(View.GONE);
    speakingView.setVisibility(View.GONE);
    practiceView.setVisibility(View.GONE);
  }

  public void setOnGameOnclick(View.OnClickListener listener) {
    gameView.setOnClickListener(listener);
    gameView.setVisibility(View.VISIBLE);
  }

  public void setOnSpeakingOnclick(View.OnClickListener listener) {
    speakingView.setOnClickListener(listener);
    speakingView.setVisibility(View.VISIBLE);
  }

  public void setOnPracticeOnclick(PopupMenu.OnMenuItemClickListener listener) {
    // When the device language is unsupported, practice stays hidden and no listener is stored.
    if(!LanguageHelper.isSupportedLanguage(getContext())) return;
    this.menuListener = listener;
    practiceView.setVisibility(View.VISIBLE);
    practiceView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        showPopupMenu(practiceView);
      }
    });
  }

  final void showPopupMenu(View v) {
    PopupMenu popup = new PopupMenu(getContext(), v);
    popup.getMenuInflater().inflate(R.menu.popup_menu_practice, popup.getMenu());
    // The stored listener receives the chosen menu item. It is read on each click, so a later
    // setOnPracticeOnclick replaces it for every later popup.
    popup.setOnMenuItemClickListener(menuListener);
    popup.show();
  }
}
