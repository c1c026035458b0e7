/*
 * Sets the enabled state on a view and, for a ViewGroup, on every descendant, walking the tree
 * breadth-first with a queue.
 */
package com.dordafen.btdsp.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public class ViewUtil {
    
    
    public static void setEnabledRecursive(View view, boolean enable) {
        
        // Null input is ignored.
        if(view == null) {
            return;
        }
        
        if(view instanceof ViewGroup) {
            
            ViewGroup root = (ViewGroup)view;
            
            LinkedList<ViewGroup> queue = new LinkedList<ViewGroup>();
            
            queue.add(root);
            
            while(!queue.isEmpty()) {
                ViewGroup parent = queue.removeFirst();
                // Groups are updated as they leave the queue and leaf children while their parent
                // is scanned, so each view in the tree is set once.
                parent.setEnabled(enable);
                for(int i=0; i<parent.getChildCount(); i++) {
                    if(parent.getChildAt(i) instanceof ViewGroup) {
                        queue.addLast((ViewGroup) parent.getChildAt(i));
                    } else {
                        parent.getChildAt(i).setEnabled(enable);
                    }
                }
            }
            
        } else {
            view.setEnabled(enable);
        }
    }

}
