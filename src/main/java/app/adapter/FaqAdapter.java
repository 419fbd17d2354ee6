/*
 * Shows an FAQ list in a RecyclerView that mixes section titles (tag 0) with expandable
 * question-and-answer rows (any other tag). Each position's expanded flag lives in expandedStates,
 * which the constructor seeds as false for every position. Each bind restores the layout and arrow
 * rotation from that flag, and the layout's listener updates it when a row opens or closes. A
 * click on the row header toggles the ExpandableLinearLayout, and its pre-open and pre-close
 * callbacks animate the arrow between 0 and 90 degrees over 300 ms. Positions added after
 * construction read as collapsed, because SparseBooleanArray returns false for missing keys.
 */
package app.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.model.Faq;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter {

    private Context context;
    private List faqs;
    /**
     * Keyed by adapter position, where true means the answer is expanded; the bind code reads it
     * and the listener callbacks write it.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public FaqAdapter(Context context, List faqs) {
        this.context = context;
        this.faqs = faqs;

        // append suits keys that arrive in ascending order, and seeds each position as collapsed.
        for (int i = 0; i < faqs.size(); i++) {
            expandedStates.append(i, false);
        }
    }

    /**
     * 收缩展开
     */
    private void toggleItem(ExpandableLayout layout) {
        // The flip alone does not touch state; the listener set in onBindViewHolder records the
        // new flag and turns the arrow.
        layout.toggle();
    }

    @Override
    public int getItemViewType(int position) {
        //从 section 和 item 中取出问题集合
        Faq faq = (Faq) faqs.get(position);
        //先判断每个问题集合中的tag, 是 0 就显示item_oulines, 否则显示faq_expand
        switch (faq.tag) {
            // Only two view types exist, 0 for a section title and 1 for an expandable row, and
            // onCreateViewHolder handles exactly these two values.
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                return new SectionViewHolder(inflater.inflate(R.layout.item_oulines, parent, false));
            case 1:
                return new FaqViewHolder(inflater.inflate(R.layout.faq_expand, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Faq faq = (Faq) faqs.get(position);

        // The listeners below capture this position and holder. Marking the holder non-recyclable
        // keeps it out of the reuse pool, so it is not rebound to another position.
        holder.setIsRecyclable(false);

        if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.getTitleView().setText(faq.question);

        } else {
            FaqViewHolder faqViewHolder = (FaqViewHolder) holder;
            faqViewHolder.getTitleView().setText(faq.question);
            faqViewHolder.getAnswerView().setText(faq.answer);
            faqViewHolder.getExpandLayout().setInRecyclerView(true);
            faqViewHolder.getExpandLayout().setInterpolator(new LinearInterpolator());
            faqViewHolder.getExpandLayout().setExpanded(expandedStates.get(position));
            // onPreClose runs on collapse and onPreOpen on expand; each turns the arrow and records
            // the new state for this position.
            faqViewHolder.getExpandLayout().setListener(new ExpandableLayoutListenerAdapter() {
                @Override
                public void onPreClose() {
                    createRotationAnimator(((FaqViewHolder) holder).getArrowView(), 90f, 0f).start();
                    expandedStates.put(position, false);
                }

                @Override
                public void onPreOpen() {
                    createRotationAnimator(((FaqViewHolder) holder).getArrowView(), 0f, 90f).start();
                    expandedStates.put(position, true);
                }
            });

            // The arrow is set directly, without animation, to match the restored state: 90
            // degrees when expanded and 0 when collapsed.
            faqViewHolder.getArrowView().setRotation(expandedStates.get(position) ? 90f : 0f);
            faqViewHolder.getExpandContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleItem(((FaqViewHolder) holder).getExpandLayout());
                }
            });
        }
    }


    /**
     * Builds a 300 ms linear animator on the View's rotation property from start to end degrees,
     * and the caller must start it; for example, (arrow, 0f, 90f) turns the arrow a quarter turn
     * clockwise.
     */
    public ObjectAnimator createRotationAnimator(final View target, final float start, final float end) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", start, end);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));

        return animator;
    }

    /**
     * Holder for a tag-0 row, which holds only a section title.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_section);
        }

        private TextView getTitleView() {
            return titleView;
        }
    }

    /**
     * Holder for an expandable row: the ll_expand container takes the clicks, and expand_layout
     * wraps the answer text.
     */
    public static class FaqViewHolder extends RecyclerView.ViewHolder {

        private TextView answerView;
        private TextView titleView;
        private ImageView arrowView;
        private ExpandableLinearLayout expandLayout;
        private LinearLayout expandContainer;

        public FaqViewHolder(View itemView) {
            super(itemView);

            answerView = itemView.findViewById(R.id.tv_expand_content);
            titleView = itemView.findViewById(R.id.tv_expand_title);
            arrowView = itemView.findViewById(R.id.img_expand_arrow);
            expandLayout = itemView.findViewById(R.id.expand_layout);
            expandContainer = itemView.findViewById(R.id.ll_expand);
        }

        private ImageView getArrowView() {
            return arrowView;
        }

        public ExpandableLinearLayout getExpandLayout() {
            return expandLayout;
        }

        private LinearLayout getExpandContainer() {
            return expandContainer;
        }

        private TextView getAnswerView() {
            return answerView;
        }

        private TextView getTitleView() {
            return titleView;
        }
    }
}
