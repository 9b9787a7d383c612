package com.dranonia.tonglite.decorators;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * DefaultItemAnimator을 상속받아 아이템 추가/삭제 애니메이션 시간을 설정
 */
public class MyListItemAnimator extends DefaultItemAnimator {

    Context context = null;

    public MyListItemAnimator(Context context) {
        super();
        // Durations are in milliseconds.
        setAddDuration(300);
        setRemoveDuration(300);
        this.context = context;
    }

    public boolean animateMove(RecyclerView.ViewHolder p1, int fromX, int fromY, int toX, int toY) {
        return super.animateMove(p1, fromX, fromY, toX, toY);
    }

    public void runPendingAnimations() {
        super.runPendingAnimations();
    }

    // 추가 시 별도의 애니메이션을 적용하지 않음
    public boolean animateAdd(RecyclerView.ViewHolder p1) {

        // Reports the add as finished at once, so no add animation runs for new items.
        dispatchAddFinished(p1);
        return false;
    }
}
