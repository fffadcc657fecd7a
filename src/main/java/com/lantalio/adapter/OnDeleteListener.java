/*
 * Callback taking one int, called when a delete is clicked.
 */
package com.lantalio.adapter;

public interface OnDeleteListener{
        void onDeleteClick(int n);
}
