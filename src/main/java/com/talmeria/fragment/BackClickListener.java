/*
 * Calls goBack on the held fragment's base activity whenever the bound view is clicked.
 */
package com.talmeria.fragment;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final AboutUsFragment fragment;

  BackClickListener(AboutUsFragment aboutFragment)
  {
    this.fragment = aboutFragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.getBaseActivity().goBack();
  }
}
