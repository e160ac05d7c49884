/*
 * Runs a card-based exam for the course id passed in the launching intent. It asks the presenter
 * for the question list, shows each question as a swipeable card, and lets the user pick answers,
 * step forward or back, and submit. Questions live in two lists that share the same bean objects:
 * rawList keeps every question in order, while examList holds the cards still on the stack, with
 * the current question at its head. currentPos ties the two lists together, and Next only advances
 * once an option on the head card is selected. Submitting gathers every selected option from
 * rawList into one string, and a successful reply opens the completion screen and closes this one.
 */
package com.evnotro.technology.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.bean.ExamResultBean;
import com.evnotro.technology.bean.ExaminationBean;
import com.evnotro.technology.bean.QuestionItemParam;
import com.evnotro.technology.customRecyle.CardItemTouchHelperCallback;
import com.evnotro.technology.customRecyle.CardLayoutManager;
import com.evnotro.technology.customRecyle.MySwipAdapter;
import com.evnotro.technology.customRecyle.OnSwipeListener;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.ExamItemBean;
import com.evnotro.technology.mvp.ExamItemParam;
import com.evnotro.technology.mvp.ExamPeopleInfo;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ExamProcessActivity extends BaseImplActivity {

    private RecyclerView rv_main_going_exam;
    private TextView tv_exam_last_item,tv_exam_next_item,tv_submit_exam;

    //These are the raw and dynamic caching lists
    private List<ExaminationBean> rawList = new ArrayList<>();
    /**
     * Filled from the same response as rawList, so both lists reference the same bean objects.
     * Answers set through the examList cards are therefore seen by the submit loop over rawList.
     * The card callback also receives this list.
     */
    private List<ExaminationBean> examList = new ArrayList<>();

    /**
     * Index in rawList of the question on the top card; Next can raise it up to rawList.size(),
     * and Back never lowers it below 0.
     */
    private int currentPos;

    private MySwipAdapter mySwipAdapter;
    private CardItemTouchHelperCallback cardCallback;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Kept from the last non-null question response; submit reads its exam id from here.
     */
    private ExamItemBean examSubject;

    private String courseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_exam_process;
    }

    @Override
    protected void initView() {
        rv_main_going_exam= findViewById(R.id.rv_main_going_exam);
        tv_exam_last_item= findViewById(R.id.tv_exam_last_item);
        tv_exam_next_item= findViewById(R.id.tv_exam_next_item);
        tv_submit_exam= findViewById(R.id.tv_submit_exam);

        showSubmitBtn(false);

    }

    @Override
    protected void initialData() {
        // Must run before getRequestData, which sends this id with the question request.
        courseID = getIntent().getStringExtra("courseID");
    }

    @Override
    protected void getRequestData() {
        showProgressDialog();
        // The reply arrives in getExamItemListSuccess, which dismisses the progress dialog.
        mPresenter.getExamItemList(Tools.getInstance().getUserToken(), new ExamItemParam(courseID));
    }

    @Override
    protected void initListener() {
        // Going back rebuilds the card stack rather than undoing a swipe. With 4 questions and
        // currentPos 2 after the decrement, the stack becomes questions 2 and 3; at currentPos 0
        // it simply reloads the full list.
        tv_exam_last_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentPos > 0){
                    currentPos--;
                }
                // With false this can only show the empty-stack toast; it never swipes.
                lastOrNextItem(false);

                if(examList.size() > 0){
                    examList.clear();
                }
                // addAll copies the sublist's elements, so clearing examList later leaves rawList
                // intact.
                examList.addAll(rawList.subList(currentPos,rawList.size()));

                if(mySwipAdapter != null){
                    mySwipAdapter.notifyDataSetChanged();
                }
            }
        });

        tv_exam_next_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.loge("next","next:"+currentPos);

                // Without questions there is no card to check, so only the toast is shown.
                if(examList.size() <= 0){
                    lastOrNextItem(true);
                    return;
                }

                //If no option is selected, prompt the user
                boolean hasSelect=false;
                // Only the head card is checked, since it holds the question on screen.
                List<QuestionItemParam> itemList = examList.get(0).getQuestionItemList();
                for(int i = 0; i< itemList.size(); i++){
                    if(itemList.get(i).isSelected()){
                        hasSelect = true;
                    }
                }

                if(!hasSelect){
                    showToast("请选择您的答案");
                    return;
                }

                // Example with 3 questions: Next from 0 gives 1, then 2, which equals size-1 and
                // swaps the navigation buttons for the submit button.
                if(currentPos < rawList.size()){
                    currentPos++;
                }

                if(currentPos == rawList.size()-1){
                    showSubmitBtn(true);
                }

                // Swipes the top card off to the right through the card callback.
                lastOrNextItem(true);

            }
        });

        tv_submit_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds pairs of question id and option label joined by a colon and separated by
                // commas; a multiple-choice question with two picks yields two pairs with the same
                // id.
                StringBuilder builder = new StringBuilder();
                for(int i = 0; i < rawList.size(); i++){
                    ExaminationBean bean = rawList.get(i);
                    List<QuestionItemParam> itemList = bean.getQuestionItemList();
                    for(int j = 0; j< itemList.size(); j++){
                        QuestionItemParam item = itemList.get(j);
                        if(item.isSelected()){
                            if(builder.length() > 0){
                                builder.append(",");
                            }
                            builder.append(bean.getQuestionid());
                            builder.append(":");
                            String name = item.getName();
                            // Keeps only the text before the first colon, so a name like B:text
                            // contributes B; every selected name must contain a colon, since
                            // indexOf returning -1 makes substring throw.
                            name = name.substring(0,name.indexOf(":"));
                            builder.append(name);
                        }
                    }
                }

                ExamResultBean examResultBean = new ExamResultBean();
                examResultBean.setCourse_id(courseID);
                examResultBean.setExam_id(examSubject.getExam_id());
                examResultBean.setResult(builder.toString());

                Logger.loge("",examSubject.getExam_id()+"submit:"+builder.toString());

                showProgressDialog();
                // The flow continues in submitExamResultSuccess.
                mPresenter.submitExamResult(Tools.getInstance().getUserToken(),examResultBean);
            }
        });

    }

    //If it is the last question, modify the button display
    private void showSubmitBtn(boolean isShow){
        if(isShow){
            tv_exam_last_item.setVisibility(View.GONE);
            tv_exam_next_item.setVisibility(View.GONE);
            tv_submit_exam.setVisibility(View.VISIBLE);
        }else{
            tv_exam_last_item.setVisibility(View.VISIBLE);
            tv_exam_next_item.setVisibility(View.VISIBLE);
            tv_submit_exam.setVisibility(View.GONE);
        }
    }

    //Swipes to the next card, or shows a toast when there is no card left
    private void lastOrNextItem(boolean isNext){

        // Also guards the swipe: when no questions arrived, the adapter and cardCallback are never
        // created, so returning here keeps the null cardCallback from being used.
        if(rv_main_going_exam.getVisibility() != View.VISIBLE || examList.size() <=0){
            showToast("no more data", Gravity.CENTER);
            return;
        }

        //Find Next
        if(isNext){
            cardCallback.toRight(rv_main_going_exam);
        }

    }

    /**
     * Receives option taps from the cards; only the two-index form does anything, where pos is the
     * card's index in examList and position is the option's index within that question.
     */
    private OnCustomClickListener.OnItemClick optionClickCallback= new OnCustomClickListener.OnItemClick<ExaminationBean>() {
        @Override
        public void onItemClick(int position, ExaminationBean t) {
        }

        @Override
        public void onItemClick(int pos, int position, ExaminationBean t) {
            //从整个集合中找到
            ExaminationBean bean = examList.get(pos);

            List<QuestionItemParam> itemList = bean.getQuestionItemList();

            for(int i = 0; i< itemList.size(); i++){
                QuestionItemParam item = itemList.get(i);

                // A questionselectnumber of 1 makes options exclusive, so tapping option 2 selects
                // it and clears the rest; any other value toggles only the tapped option, so two
                // taps leave it unselected.
                if(bean.getQuestionselectnumber() == 1){//Single selection
                    if(i == position){
                        Logger.loge("","选择id:"+bean.getQuestionid()+"|select:"+item.getName());
                        item.setSelected(true);
                    }else{
                        itemList.get(i).setSelected(false);
                    }
                }else{//multiple selection
                    if(i == position){
                        item.setSelected(!(itemList.get(i).isSelected()));
                    }
                }
            }

            // Redraws the cards so the new selection state shows.
            mySwipAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(int position, ExaminationBean t, boolean isSelect) {

        }

    };

    @Override
    public void submitExamResultSuccess(ExamPeopleInfo data) {
        super.submitExamResultSuccess(data);
        dismissProgressDialog();

        // Hands the returned result and the course id to the completion screen, then finishes so
        // Back does not return to the submitted exam.
        Intent intent = new Intent(this,CompleteExamActivity.class);
        intent.putExtra("examResult",data);
        intent.putExtra("curCourseID",courseID);
        startActivity(intent);
        finish();
    }

    @Override
    public void getExamItemListSuccess(ExamItemBean data) {
        super.getExamItemListSuccess(data);

        dismissProgressDialog();

        // A null response leaves examSubject as it was and builds no cards.
        if(data == null){
            return;
        }else{
            examSubject = data;
        }

        if(data.getList() == null || data.getList().size() <= 0){
            return;
        }

        // Appended rather than replaced, so a second successful response would add its questions
        // after the first set.
        rawList.addAll(data.getList());

        examList.addAll(data.getList());

        // The adapter and swipe setup are built once, on the first non-empty response.
        if(mySwipAdapter == null){
            initSwipRecyView();
        }else{
            mySwipAdapter.notifyDataSetChanged();
        }
        // With a single question the first card is already the last one.
        showSubmitBtn(currentPos == rawList.size()-1);

    }

    private void initSwipRecyView() {
        // The adapter gets the total question count alongside examList.
        mySwipAdapter = new MySwipAdapter(this,rawList.size(),examList,optionClickCallback);
        rv_main_going_exam.setAdapter(mySwipAdapter);

        cardCallback = new CardItemTouchHelperCallback<ExaminationBean>(rv_main_going_exam.getAdapter(),examList);
        cardCallback.setOnSwipedListener(new OnSwipeListener<ExaminationBean>() {

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                Logger.e("Listener", "onSwiping");

                // Fades the card as it is dragged: a ratio of 0.5 gives alpha 0.9, and a ratio of
                // magnitude 1 gives 0.8.
                viewHolder.itemView.setAlpha(1f - Math.abs(ratio) * 0.2f);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, ExaminationBean t, int direction) {
                Logger.e("Listener", "onSwiped");
                if (viewHolder != null) {
                    // Restores full opacity so the view does not keep the fade from dragging.
                    viewHolder.itemView.setAlpha(1f);
                }
            }

            @Override
            public void onSwipedClear() {
                Logger.e("Listener", "onSwipedClear");
            }

        });
        itemTouchHelper = new ItemTouchHelper(cardCallback);
        // The layout manager receives the same ItemTouchHelper that is attached to the
        // RecyclerView on the next line.
        rv_main_going_exam.setLayoutManager(new CardLayoutManager(rv_main_going_exam, itemTouchHelper));
        itemTouchHelper.attachToRecyclerView(rv_main_going_exam);

    }

}
