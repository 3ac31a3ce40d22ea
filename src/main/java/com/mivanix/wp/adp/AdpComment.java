/*
 * RecyclerView adapter that lists comments and lets the user post replies. Each bind draws a round
 * avatar from the author's first character, shows author, formatted date and content, and for a
 * reply looks up the parent comment in the local SqlSourceCnt database to show its author and
 * first words. A reply button re-checks connectivity and opens NewRepalyComment, a dialog that
 * validates name, email and message, builds a link through LinkMaker and sends it as a GET with
 * GetData. Results are reported by Toast, or by a Snackbar on the constructor's view when offline.
 * Context, fonts and settings are static fields, so each new adapter overwrites them for every
 * instance.
 */
package com.mivanix.wp.adp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.fab_pro.FloatingActionButton;
import com.mivanix.wp.CustomeViews.view.TextDrawer.TextDrawable;
import com.mivanix.wp.CustomeViews.view.TextDrawer.util.ColorGenerator;
import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.mivanix.wp.api.LinkMaker;
import com.mivanix.wp.api.Net;
import com.mivanix.wp.api.Parse;
import com.mivanix.wp.api.web.GetData;
import com.mivanix.wp.cntdb.ObjComment;
import com.mivanix.wp.cntdb.SqlSourceCnt;
import com.mivanix.wp.pref.Pref;
import com.valreria.register.Object.ObjUser;

import java.util.ArrayList;
import java.util.List;

public class AdpComment extends RecyclerView.Adapter<AdpComment.viewholder>
{
        //Data
        private List<ObjComment> lst ;
        /**
         * Connectivity, sampled at construction and again on each tap of a reply button; the send
         * button checks again with Net.Is.
         */
        private boolean net ;
        //Formatting
        private static Typeface Iconfont ;
        /**
         * Static and assigned in the constructor; the static viewholder reads it when a row is
         * created, so an adapter must be constructed before any holder exists.
         */
        private static Typeface FontApp ;

        //Service
        private static Context context ;
        private LayoutInflater inflater;
        /**
         * Static so that the static viewholder can read the comment-enabled flag; binding also
         * uses its date formatter.
         */
        private static GetSetting getSetting;

        //Comments
        private List<ObjComment> question;
        /**
         * Temporary holder for the shortened parent text during a single bind.
         */
        private String contentReplay;
        /**
         * Set to the parent id of the row being bound; it is shared across rows, so its value only
         * holds within one onBindViewHolder call.
         */
        private int myparent ;

        //view
        private View viewById ;
        /**
         * getRandomColor is called on every bind, so an avatar's colour can change each time its
         * row is rebound.
         */
        private ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT

    public AdpComment(Context con, List<ObjComment> ppList ,View viewId)
    {
        // Anchor view handed to Snackbar.make when the device is offline.
        viewById=viewId;
        lst =ppList;
        context=con;
        getSetting =new GetSetting(context);


        Iconfont= Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        FontApp = getSetting.getFontApp();

        //section connect
        net= Net.Is(context);

    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.list_comment, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(final viewholder view, final int position) {

        //Create author letter
        String letter = String.valueOf(lst.get(position).getComment_author().charAt(0));
        // The avatar is a 100 by 100 pixel round drawable showing the author's first character in
        // the app font; charAt(0) throws on an empty author name.
        TextDrawable drawable = TextDrawable.builder()
               .beginConfig()
               .useFont(FontApp)
               .width(100)  // width in px
               .height(100) // height in px
               .endConfig()
               .buildRound(letter, generator.getRandomColor());
        view.iv_letter.setImageDrawable(drawable);


        view.author.setText(lst.get(position).getComment_author());
        view.date.setText(getSetting.date(lst.get(position).getComment_date()));
        // A comment_parent of 0 marks a top-level comment, and its reply box is hidden; any other
        // value is the comment_id it answers, and the else branch shows that parent. Visibility is
        // set in both branches because rows are recycled.
        view.content.setText(lst.get(position).getComment_content());

        //Check parent
        if(lst.get(position).getComment_parent()==0){
            //Set Parent
            view.replayContent_layout.setVisibility(View.GONE);
            view.content.setText(lst.get(position).getComment_content());
            myparent=0;
        }else{
            //show the replied-to comment
            view.replayContent_layout.setVisibility(View.VISIBLE);
            //Search for Parent
            myparent = lst.get(position).getComment_parent();
            SqlSourceCnt db;
            db = new SqlSourceCnt(context);
            db.open();
            question = new ArrayList<ObjComment>();
            // The where clause is built from the integer id, for example comment_id='42'; an empty
            // result means the parent is no longer stored locally.
            question.addAll(db.GetComment("comment_id='"+myparent+"'"));
            db.close();

            //check Question
            if(question.size()>0){
                // The parent's text is cut to its first six space-separated words by getWords.
                contentReplay = getWords(question.get(0).getComment_content());
                // The built line is also stored on the item's replay field.
                lst.get(position).replay=context.getResources().getString(R.string.ansTo)+" : " + question.get(0).getComment_author()+"\n" +contentReplay;
                view.replayContent.setText(lst.get(position).replay);
            }else{
                //parent has been removed
                lst.get(position).replay=context.getResources().getString(R.string.textRemoved)+"\n";
                view.replayContent.setText(lst.get(position).replay);
            }


        }
        // A new listener is set on every bind and replaces the previous one, so the captured
        // position matches the row's current item.
        view.replayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is read again at tap time instead of relying on the value taken at
                // construction.
                net= Net.Is(context);
                if(net) {
                    // The dialog takes the parent comment id from the item at this position.
                    NewRepalyComment(lst.get(position).getComment_post_id(), position);
                }
                else{
                    OfflineSnackBar();
                }

            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }



    @Override
    public int getItemCount() {
        return lst.size();
    }


    /**
     * Static nested class, so its styling draws on the adapter's static fonts and settings.
     */
    public static class viewholder extends RecyclerView.ViewHolder
    {

        //code UI1
        TextView author,date,content,replayContent;
        RelativeLayout replayContent_layout;
        FloatingActionButton replayIcon;
        ImageView iv_letter ;

        viewholder(View itemView)
        {
            super(itemView);
            //section UI2
            author=(TextView) itemView.findViewById(R.id.textView_comment_author);
            date=(TextView) itemView.findViewById(R.id.textView_comment_date);
            content=(TextView) itemView.findViewById(R.id.textView_CommentContent);
            replayContent = (TextView) itemView.findViewById(R.id.textView_ReplayCommentContent);
            replayIcon = (FloatingActionButton) itemView.findViewById(R.id.fab_replayIcon);
            iv_letter = (ImageView) itemView.findViewById(R.id.show_letter_author);
            replayContent_layout =(RelativeLayout) itemView.findViewById(R.id.replay_layout_comment);

            //UI 3 Formatting
            author.setTypeface(FontApp);
            date.setTypeface(FontApp);
            content.setTypeface(FontApp);
            replayContent.setTypeface(FontApp);

            // When comments are disabled in settings, the reply button is made INVISIBLE rather
            // than GONE, so it still takes its space in the layout.
            if(getSetting.getIsSetComment()){
                replayIcon.setVisibility(View.VISIBLE);
            }
            else{
                replayIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows a short offline Snackbar; its text view is found by the design library's snackbar_text
     * id so it can take the app font.
     */
    private void OfflineSnackBar() {

        Snackbar e_snackBar=Snackbar.make(viewById,context.getResources().getString(R.string.offline_mode),
                Snackbar.LENGTH_SHORT);
        View sbView = e_snackBar.getView();
        TextView tv = (TextView) sbView.findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        e_snackBar.show();
    }

    //GetWords Replays
    public String getWords(String Statement)
    {
        // Appends each word plus a space and stops after the sixth word (index 5), adding "...";
        // for example "a b c d e f g" gives "a b c d e f ...", while "a b" gives "a b " with no
        // ellipsis.
        String str = "";
        String spt = " ";
        String[] split = Statement.split(spt);
        for(int i=0;i<split.length;i++ )
        {
            str+=split[i]+" ";
            if(i==5)
            {
                str+="...";
                break;
            }
        }
        return str;
    }

    public void NewRepalyComment(final int postID, final int position)
    {

        // The new reply's parent is the tapped comment itself, not that comment's own parent.
        final int CommentParent=lst.get(position).getComment_id();
        final Dialog sendComment=new Dialog(context);
        sendComment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sendComment.setContentView(R.layout.dlg_comment);
        // Not cancelable, so only the cancel button or a send that passes validation closes it.
        sendComment.setCancelable(false);

        final Button send=(Button) sendComment.findViewById(R.id.button_comment_send);
        Button cancel=(Button) sendComment.findViewById(R.id.button_comment_cancel);
        final EditText name=(EditText) sendComment.findViewById(R.id.editText_comment_dialog_name);
        TextInputLayout lName =(TextInputLayout) sendComment.findViewById(R.id.input_layout_name);

        final EditText email=(EditText) sendComment.findViewById(R.id.editText_comment_dialog_email);
        TextInputLayout lImail =(TextInputLayout) sendComment.findViewById(R.id.input_layout_email);

        final EditText message=(EditText) sendComment.findViewById(R.id.editText_comment_dialog_commentContent);
        TextInputLayout lMessage =(TextInputLayout) sendComment.findViewById(R.id.input_layout_textLongMessage);

        // For a logged-in user, name and email are filled from the stored login record and their
        // fields are hidden; the name is written as first and last name joined by a comma, and
        // both still go through the checks on send.
        if (Pref.GetValue(context,Pref.Pref_IsLogin, Pref.Pref_IsLogin_Defult)) {

            ObjUser Objcustomer = ObjUser.GetCustomer(Pref.GetValue(context, Pref.Pref_InfoLogin, ""));

            name.setText(Objcustomer.GetFirst_Name()+","+Objcustomer.GetLast_Name());
            email.setText(Objcustomer.GetEmail());

            name.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
        }


        final TextView title= (TextView) sendComment.findViewById(R.id.textView_dlg_title);
        title.setText(context.getResources().getString(R.string.ansTo)+" : "+lst.get(position).getComment_author());
        title.setTypeface(FontApp);

        sendComment.setTitle(": " + title);




        lName.setTypeface(FontApp);
        lImail.setTypeface(FontApp);
        lMessage.setTypeface(FontApp);


        send.setTypeface(FontApp);
        cancel.setTypeface(FontApp);
        name.setTypeface(FontApp);
        email.setTypeface(FontApp);
        message.setTypeface(FontApp);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                sendComment.dismiss();

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                String mName = name.getText().toString();
                String mEmail = email.getText().toString();
                String mMessage = message.getText().toString();
                // Checks run in order and stop at the first failure: a name of at least 3
                // characters, then checkEmail, then a message of at least 3 characters.
                if (mName.length() < 3) {
                    Toast.makeText(context, context.getResources().getString(R.string.incorrectName), Toast.LENGTH_SHORT).show();

                } else if (!checkEmail(mEmail)) {
                    Toast.makeText(context, context.getResources().getString(R.string.incorrectEmail), Toast.LENGTH_SHORT).show();

                } else if (mMessage.length() < 3) {
                    Toast.makeText(context, context.getResources().getString(R.string.incorrectText), Toast.LENGTH_SHORT).show();

                } else {
                    if (!Net.Is(context)) {
                        OfflineSnackBar();
                    } else {

                        String commentType = "";
                        String commentAgent = "";
                        // The GET link carries the post id, the author fields, the message and the
                        // parent comment id; the remaining arguments are passed as fixed values.
                        String url = LinkMaker.sendCommentLINK(postID, mName, mEmail, "url", mMessage, CommentParent, 0, commentType, commentAgent);

                        GetData GDate = new GetData(context, url, GetData.REQUSET_GET);
                        GDate.myonDone = new GetData.onComplete() {
                            @Override
                            public void onDone(Object tag, String result, int token) {
                                // A reply counts as sent only when the request succeeds and
                                // Parse.SendComment returns 1; if parsing throws, mResult stays 0
                                // and the error toast is shown.
                                if (token == GetData.Succ_Requst) {


                                    int mResult = 0;
                                    try {
                                        mResult = Parse.SendComment(result);

                                    } catch (Exception err) {
                                    }

                                    if (mResult == 1) {
                                        Toast.makeText(context, context.getResources().getString(R.string.sendSuccessfully), Toast.LENGTH_SHORT).show();
                                    } else {

                                        Toast.makeText(context, context.getResources().getString(R.string.sendError), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    // For a failed request, the toast shows the numeric token
                                    // followed by the internet error text.
                                    Toast.makeText(context, String.format("%s %s", String.valueOf(token), context.getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onError(Object tag, Exception e, int token) {

                                // A No_Internet error reuses the offline Snackbar; other errors
                                // show the token the same way as the failure path in onDone.
                                if(token==GetData.No_Internet){
                                    OfflineSnackBar();
                                }
                                else {
                                    Toast.makeText(context, String.format("%s %s", String.valueOf(token), context.getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                                }

                            }
                        };
                        GDate.execute();
                        // The dialog closes as soon as the request starts, so its outcome arrives
                        // as a toast after the dialog is gone.
                        sendComment.dismiss();
                    }

                }

            }
        });


        sendComment.show();
    }


    private boolean checkEmail(String email)
    {
        boolean result=false;

        int len=email.length();

        if(len>=4)
        {
            for(int i=0;i<len;i++)
            {
                if(String.valueOf(email.charAt(i)).equals("@"))
                {
                    result=true;
                    break;
                }
            }
        }
        return result;

    }
}
