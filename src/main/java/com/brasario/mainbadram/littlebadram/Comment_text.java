/*
 * Shows one comment received through the Intent extras "CommentTtile" and "CommentText" in a
 * single TextView: the title plus a colon and a blank line in black, then the text in blue.
 */
package com.brasario.mainbadram.littlebadram;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brasario.mainbadram.R;

public class Comment_text extends AppCompatActivity {
    TextView CommentText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_text);
        Intent intent_Title= getIntent();
       String Title= intent_Title.getStringExtra("CommentTtile");
       String Text= intent_Title.getStringExtra("CommentText");

       CommentText=findViewById(R.id.Text_comments);
       Spannable word = new SpannableString(Title+":\n\n");
        word.setSpan(new ForegroundColorSpan(Color.BLACK), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText replaces any earlier content with the black title, and append then adds the blue
        // text after it, so each part keeps its own color span.
        CommentText.setText(word);
        Spannable wordTwo = new SpannableString(Text);
        wordTwo.setSpan(new ForegroundColorSpan(Color.BLUE), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommentText.append(wordTwo);
    }
}
