/*
 * Callbacks for switching fragments by FragmentEnum tag, each in a form with and without a Bundle;
 * BaseWebViewFrg.gohome calls changFragmentByTag.
 */
package com.velvarix.oneyuan.fragment;

import android.os.Bundle;

public interface FragmentListener {
    
    public void changFragmentByTag(FragmentEnum tag);
    
    public void changFragmentByTag(FragmentEnum tag ,Bundle bundle);
    
    public void replaceFragmentByTag(FragmentEnum tag);
    
    public void replaceFragmentByTag(FragmentEnum tag ,Bundle bundle);
 
    public void commitAllowingStateLossByTag(FragmentEnum tag );
    
    public void commitAllowingStateLossByTag(FragmentEnum tag ,Bundle bundle );

}
