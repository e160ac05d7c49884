/*
 * Binds a list of course subject beans into RecyclerView rows, each inflated from one item layout
 * and filled by the branch that the adapter's type selects. Type 1 shows a title, a first-level
 * category and a fixed blue status label, plus a check mark that follows each bean's checked state
 * while the show flag is on. Types 2 and 3 set only the cover and the click listeners. Any other
 * type shows name, two categories, a status label chosen by course status and an exam icon chosen
 * by exam status. The show flag is changed through setShow, which rebinds every row, and both the
 * exam icon and the whole row report taps to one callback.
 */
package com.evnotro.technology.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.R;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.CourseSubjectBean;
import com.evnotro.technology.utils.GlideUtils;

import java.util.List;

/**
 * 首页-专业科目
 */
public class MainSubjectItemAdapter extends
        RecyclerView.Adapter<MainSubjectItemAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to load cover images.
     */
    private Context context;
    /**
     * Backing list held by reference; item count and binding read it directly, so changes the
     * owner makes appear only after a notify call.
     */
    private List<CourseSubjectBean> mEduList;
    /**
     * Selects the binding branch: 1, 2 or 3, or any other value (0 when the three-argument
     * constructor is used) for the full subject layout.
     */
    private int type;
    private int groupPos;
    private boolean isAll;
    /**
     * Selection mode flag: for type 1 it reveals the check mark, and for other types it swaps the
     * icon shown for exam status 3.
     */
    private boolean isShow;
    /**
     * Row taps go through its two-argument onItemClick, exam-icon taps through the three-argument
     * form.
     */
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback;

    /**
     * Type stays at its default 0 here, so rows bind through the full subject branch.
     */
    public MainSubjectItemAdapter(Context context, List<CourseSubjectBean> mEduList,
                                  OnCustomClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    public MainSubjectItemAdapter(Context context, int type, List<CourseSubjectBean> mEduList,
                                  OnCustomClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.type = type;
        this.onItemClickCallback = onItemClickCallback;
    }

    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }

    /**
     * Redraws all rows because the flag affects check marks and exam icons in rows that are
     * already bound.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_subject_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position must be within mEduList; a list shrunk without notifying the adapter makes this
        // get throw.
        final CourseSubjectBean educationBean = mEduList.get(position);

        // 封面
        GlideUtils.roundLoad(context, educationBean.getPic_url(), R.drawable.icon_subject_default, holder.img_subject_cover);
        // Hidden first so a recycled holder drops a check mark from an earlier bind; only type 1
        // in selection mode shows it again below.
        holder.img_delete_checked.setVisibility(View.GONE);

        if (type == 1) {

            holder.tv_subject_skill_name.setText(educationBean.getCourse_title()); // 科目名字
            // Concatenating with an empty string builds text from any value, a null one becoming
            // the word "null".
            holder.tv_subject_skill_introduce.setText("" + educationBean.getName1()); // 科目一级分类
            // Type 1 hides the group and the no-pay mark and uses the same blue gradient and
            // #0098FF text as course status 1 and 2 below.
            holder.group_main_subject.setVisibility(View.GONE);
            holder.img_subject_no_pay.setVisibility(View.GONE);

            holder.tv_subject_course_status.setText(educationBean.getCourse_resource_title()); // 课程状态
            holder.tv_subject_course_status.setBackgroundResource(R.drawable.layer_gradient_blue2ab9_blue);
            holder.tv_subject_course_status.setTextColor(Color.parseColor("#0098FF"));

            if (isShow) { // 显示对勾
                holder.img_delete_checked.setVisibility(View.VISIBLE);
                // The check state lives on the bean, so it survives scrolling and rebinding.
                if (educationBean.getChecked_status()) {
                    holder.img_delete_checked.setImageResource(R.drawable.icon_collect_checked);//勾选
                } else {
                    holder.img_delete_checked.setImageResource(R.drawable.icon_collect_uncheck);//不勾选
                }
            } else { // 不显示对勾
                holder.img_delete_checked.setVisibility(View.GONE);
            }

        } else if (type == 2 || type == 3) {
            // 类型2、3不设置额外内容
        } else {

            holder.tv_subject_skill_name.setText(educationBean.getCourse_name()); // 科目名字
            holder.tv_subject_skill_introduce.setText("" + educationBean.getName1()); // 科目一级分类
            // Uses the brief text as the second-level category label.
            holder.tv_subject_skill_label2.setText("" + educationBean.getBrief()); // 二级分类

            // Status 0 shows the no-pay mark and a fixed grey label; 1 and 2 hide the mark and
            // show the bean's study text in blue; any other value changes neither the mark nor the
            // label.
            if (educationBean.getCourse_status() == 0) { // 版权出品
                holder.img_subject_no_pay.setVisibility(View.VISIBLE);
                holder.tv_subject_course_status.setText("官方版权出品");
                holder.tv_subject_course_status.setBackgroundResource(R.drawable.shape_rec_grayf4f4_corner4);
                holder.tv_subject_course_status.setTextColor(Color.parseColor("#B5B5B5"));
            } else if (educationBean.getCourse_status() == 1) { // 学习进度
                holder.img_subject_no_pay.setVisibility(View.GONE);
                holder.tv_subject_course_status.setText(educationBean.getCourse_study());
                holder.tv_subject_course_status.setBackgroundResource(R.drawable.layer_gradient_blue2ab9_blue);
                holder.tv_subject_course_status.setTextColor(Color.parseColor("#0098FF"));
            } else if (educationBean.getCourse_status() == 2) { // 学习进度
                holder.img_subject_no_pay.setVisibility(View.GONE);
                holder.tv_subject_course_status.setText(educationBean.getCourse_study());
                holder.tv_subject_course_status.setBackgroundResource(R.drawable.layer_gradient_blue2ab9_blue);
                holder.tv_subject_course_status.setTextColor(Color.parseColor("#0098FF"));
            }

            // Exam status maps to the icon: 0 apply for exam, 1 start exam, 2 apply for
            // certificate, 3 view certificate (or apply certificate in selection mode), and any
            // other value view certificate.
            if (educationBean.getCourse_isks() == 0) { // 申请考试
                holder.tv_subject_exam_status.setImageResource(R.drawable.icon_main_apply_exam);
            } else if (educationBean.getCourse_isks() == 1) { // 开始考试
                holder.tv_subject_exam_status.setImageResource(R.drawable.icon_main_start_exam);
            } else if (educationBean.getCourse_isks() == 2) { // 申请证书
                holder.tv_subject_exam_status.setImageResource(R.drawable.icon_main_apply_certificate);
            } else if (educationBean.getCourse_isks() == 3) { // 查看证书
                if (isShow) {
                    holder.tv_subject_exam_status.setImageResource(R.drawable.icon_main_apply_certificate);
                } else {
                    holder.tv_subject_exam_status.setImageResource(R.drawable.icon_main_check_certificate);
                }
            } else {
                holder.tv_subject_exam_status.setImageResource(R.drawable.icon_main_check_certificate);
            }
        }

        // The listener keeps this bind's position and bean; the third argument false sets it apart
        // from the row tap, which uses the two-argument form.
        holder.tv_subject_exam_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickCallback.onItemClick(position, educationBean, false);
            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position, educationBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does no repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_subject_cover;
        public final TextView tv_subject_skill_name;
        public final TextView tv_subject_skill_introduce;
        public final TextView tv_subject_course_status;
        public final ImageView tv_subject_exam_status;
        public final TextView tv_subject_skill_label2;
        public final ImageView img_subject_no_pay;
        /**
         * Constraint layout group whose member views are hidden together for type 1.
         */
        public final Group group_main_subject;
        public final ImageView img_delete_checked;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            img_subject_cover = view.findViewById(R.id.img_subject_cover);
            tv_subject_skill_name = view.findViewById(R.id.tv_subject_skill_name);
            tv_subject_skill_introduce = view.findViewById(R.id.tv_subject_skill_introduce);
            tv_subject_course_status = view.findViewById(R.id.tv_subject_course_status);
            tv_subject_exam_status = view.findViewById(R.id.tv_subject_exam_status);
            tv_subject_skill_label2 = view.findViewById(R.id.tv_subject_skill_label2);
            img_subject_no_pay = view.findViewById(R.id.img_subject_no_pay);
            group_main_subject = view.findViewById(R.id.group_main_subject);

            img_delete_checked = view.findViewById(R.id.img_delete_checked);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
