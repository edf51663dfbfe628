/*
 * Item decoration that spaces grid items evenly by splitting one fixed gap between neighbouring
 * columns, with or without outer edges.
 */
package com.nortatra.foretee.padPeopleSearch;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration  extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration( int spanCount, int spacing, boolean includeEdge){
            this.spanCount=spanCount;
            this.spacing=spacing;
            this.includeEdge=includeEdge;
        }
        @Override
        public void getItemOffsets( Rect outRect,  View view,
                                    RecyclerView parent,  RecyclerView.State state) {
            int position=parent.getChildAdapterPosition(view);
            // The column comes from the adapter position, which treats every item as spanning one
            // column.
            int column=position% spanCount;

            // Example with spanCount 3 and spacing 30: left/right are 30/10, 20/20 and 10/30 for
            // columns 0 to 2. Each inner gap is then 10+20=30 and each outer edge is 30. Top
            // spacing goes only on the first row, bottom spacing on every item.
            if(includeEdge){
                outRect.left=spacing-column * spacing / spanCount;
                outRect.right=(column+1) * spacing / spanCount;

                if(position <spanCount){
                    outRect.top=spacing;
                }
                outRect.bottom=spacing;
            }else{
                // Example with spanCount 3 and spacing 30: left/right are 0/20, 10/10 and 20/0, so
                // the outer edges are 0 and the inner gaps are still 30. Top spacing applies from
                // the second row on.
                outRect.left=column * spacing / spanCount;
                outRect.right=spacing - (column + 1) *  spacing / spanCount;
                if(position>=spanCount){
                    outRect.top=spacing;
                }
            }
        }



}
