/*
 * Turns each answered question into one list row. A row layout is inflated only when the ListView
 * offers no recycled view. Its four text views are then filled from the model at that position.
 * The inflater is fetched from the activity on the first getView call. Counts and items come
 * straight from the list given to the constructor.
 */
package com.belrirel.mjquiz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Binds the answered questions to list_row_result_answer: the question, the options shown, the
 * right answer and the player's choice (null means not answered).
 */
public class ResultAnswerAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * This is the caller's list reference. getCount, getItem and getView all read it directly.
     */
    private List<QuestionBankModel> _mQuestionBankAnswered;

    public ResultAnswerAdapter(Activity activity, List<QuestionBankModel> mQuestionBankAnswered) {
        this.activity = activity;
        this._mQuestionBankAnswered = mQuestionBankAnswered;
    }

    @Override
    public int getCount() {
        return _mQuestionBankAnswered.size();
    }

    @Override
    public Object getItem(int location) {
        return _mQuestionBankAnswered.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is, so only a null convertView costs an inflate.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row_result_answer, null);

        TextView tvQuestion = convertView.findViewById(R.id.id_tv_question);
        TextView tvOptions = convertView.findViewById(R.id.id_tv_options);
        TextView tvAnswer = convertView.findViewById(R.id.id_tv_answer);
        TextView tvSelected = convertView.findViewById(R.id.id_tv_selected);

        QuestionBankModel m = _mQuestionBankAnswered.get(position);

        // True/false questions record only the options their two buttons showed.
        StringBuilder options = new StringBuilder(m.getOptionOne() + " | " + m.getOptionTwo());
        // A null third option is left out. For example, "True", "False", null gives "True |
        // False", while "A", "B", "C" gives "A | B | C".
        if (m.getOptionThree() != null) {
            options.append(" | ").append(m.getOptionThree());
        }

        // Numbering is 1-based, so position 0 shows "1. Q1".
        tvQuestion.setText((position + 1) + ". " + m.getQuestion());
        tvOptions.setText(options.toString());
        tvAnswer.setText("Answer: " + m.getAnswer());
        // For example, a question with no selection shows "Your answer: not answered".
        tvSelected.setText("Your answer: "
                + (m.getSelectedAnswer() == null ? "not answered" : m.getSelectedAnswer()));

        return convertView;
    }
}
