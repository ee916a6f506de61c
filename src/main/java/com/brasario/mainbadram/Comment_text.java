/*
 * Shows a comment title and its text, both read from the launching Intent, in one TextView. The
 * title is coloured black and followed by a colon and a blank line, and the text is appended after
 * it in blue.
 */
package com.brasario.mainbadram;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Comment_text extends AppCompatActivity {
    TextView CommentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_text);

        //receive Data
        Intent intent_Title = getIntent();
        // The extra keys must match the sender's exactly, including "CommentTtile" as spelled
        // here. A missing title is concatenated as "null".
        String Title = intent_Title.getStringExtra("CommentTtile");
        String Text = intent_Title.getStringExtra("CommentText");

        CommentText = findViewById(R.id.Text_comments);

        // comment title
        Spannable word = new SpannableString(Title+":\n\n");

        word.setSpan(new ForegroundColorSpan(Color.BLACK), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText comes before append so that the black title span precedes the blue text.
        CommentText.setText(word);

        // comment text
        Spannable wordTwo = new SpannableString(Text);

        wordTwo.setSpan(new ForegroundColorSpan(Color.BLUE), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CommentText.append(wordTwo);

    }

}
