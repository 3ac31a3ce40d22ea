/*
 * Lists download items in a RecyclerView and drives their downloads through FileDownloader. Each
 * bind makes a ViewHolder_Down snapshot of the row's views and item and tags it on the start and
 * pause buttons. A start tap creates a task carrying that snapshot as its tag and the shared
 * listener, which hands each callback to the snapshot's update methods. A snapshot writes to views
 * only while its bind is still current, and it saves the byte counts through SQL_Source when a
 * task pauses or completes. Delete pauses the task, removes the files, the database row and the
 * list entry, and then rebinds every row.
 */
package com.valreria.download.Adp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.mivanix.wp.api.GetSetting;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.valreria.download.DB.Obj_down;
import com.valreria.download.DB.SQL_Source;
import com.valreria.player.Act_Video;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The list is kept by reference, so the delete handler's removal changes the very list the caller
 * passed in.
 */
public class Adp_listdown extends RecyclerView.Adapter<Adp_listdown.viewholder> {
    private List<Obj_down> lst;
    GetSetting setting;
    Context context;
    /**
     * Layout resource id inflated for every row in onCreateViewHolder.
     */
    int res;
    /**
     * Static because the static viewholder class reads it in its constructor; each adapter
     * constructor overwrites it, so rows use the font of the adapter built last.
     */
    static Typeface TF;

    public Adp_listdown(Context c, int res, List<Obj_down> lst) {
        this.lst = lst;
        this.context = c;
        setting=new GetSetting(c);
        TF=setting.getFontApp();
        this.res=res;
    }


    /**
     * Routes a task's callbacks to the row snapshot in its tag: the latest bind of the row whose
     * task it is (the start button's, or the running-task check of onBindViewHolder).
     */
    final FileDownloadSampleListener listener = new FileDownloadSampleListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The filename is written only if a filename view was given through setFilenameTv.
            super.pending(task, soFarBytes, totalBytes);
            ((ViewHolder_Down)task.getTag()).updatePending(task);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            ((ViewHolder_Down)task.getTag()).updateProgress(soFarBytes, totalBytes, task.getSpeed());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            ((ViewHolder_Down)task.getTag()).updateError(e, task.getSpeed());
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            ((ViewHolder_Down)task.getTag()).updateConnected(etag, task.getFilename());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            ((ViewHolder_Down)task.getTag()).updatePaused(task.getSpeed());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // The snapshot holds the same Obj_down instance as the list, so setting isdown here
            // makes the next bind of that item show the finished layout.
            super.completed(task);
            ((ViewHolder_Down)task.getTag()).obj_down.isdown=1;
            ((ViewHolder_Down)task.getTag()).updateCompleted(task,((ViewHolder_Down)task.getTag()).obj_down);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
            ((ViewHolder_Down)task.getTag()).updateWarn();
        }
    };

    // Create new views (invoked by the layout manager)
    @Override
    public viewholder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view

        View v = LayoutInflater.from(context)
                .inflate(res, parent, false);

        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(final Adp_listdown.viewholder view, final int position) {
        // The start button's snapshot is the one handed to tasks, and shown() compares against it.
        // The pause button gets its own snapshot, used only for its position and for toggling the
        // buttons.
        view.btn_start.setTag(new ViewHolder_Down(new WeakReference<viewholder>(view), view.pbar, view.txt_down,view.txt_speed, view.txt_paly, view.btn_start, view.btn_pause,lst.get(position),position));
        view.btn_pause.setTag(new ViewHolder_Down(new WeakReference<viewholder>(view), view.pbar, view.txt_down, view.txt_speed, view.txt_paly,view.btn_start, view.btn_pause,lst.get(position),position));
        // Start enabled and pause disabled by default (the holder may come from another row). The
        // running-task and IdDownload checks below decide the final state for this bind.
        view.btn_start.setEnabled(true);
        view.btn_pause.setEnabled(false);
        // The delete and open handlers read the position from these tags at click time, so a
        // rebind after a removal gives them the new positions.
        view.btn_del.setTag(position);
        view.txt_paly.setTag(position);
        view.txt_title.setText(String.format("%s : %s",lst.get(position).NamePost,lst.get(position).lable));
        view.txt_down.setText(String.format("sofar: %s total: %s",
                Obj_down.ConvertSizeFile(lst.get(position).sofar),
                Obj_down.ConvertSizeFile(lst.get(position).total)));
        // The stored byte counts draw the bar before any callback arrives, for example after a
        // restart from saved values.
        view.pbar.setMax(lst.get(position).total);
        view.pbar.setProgress(lst.get(position).sofar);
        // A finished item (isdown 1) hides the buttons and bar and shows only the open label.
        if (lst.get(position).isdown==1){
            view.ln_btn.setVisibility(View.GONE);
            view.txt_paly.setVisibility(View.VISIBLE);
            // The local path's type picks the label: a non-media file shows its path with no icon,
            // and a media file gets the play icon.
            if (!Obj_down.IsMedia(lst.get(position).local)){
                view.txt_paly.setText(String.format("%s\n%s","مسیر فایل",lst.get(position).local));
                view.txt_paly.setCompoundDrawables(null,null,null,null);
            }else {
                view.txt_paly.setText(String.format("%s","پخش"));
                view.txt_paly.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_play_circle),null,null,null);
            }

            view.pbar.setVisibility(View.GONE);
        }else {
            view.ln_btn.setVisibility(View.VISIBLE);
            view.pbar.setVisibility(View.VISIBLE);
            view.txt_paly.setVisibility(View.GONE);
        }
        // A running task of this row (started by this row on an earlier bind, or from a post's download
        // dialog) follows the row to this bind: the row's snapshot as tag, the list's listener, and the
        // snapshot starts from the task's counts.
        BaseDownloadTask.IRunningTask running = FileDownloadList.getImpl().get(FileDownloadUtils.generateId(lst.get(position).url, lst.get(position).local));
        // FileDownloadUtils.generateId builds the same id from url and path as a task created with
        // that url and a file path. A download started elsewhere is therefore found here as well.
        if (running!=null){
            // setTag replaces the earlier snapshot, so later callbacks update this bind. The item
            // keeps the id so that pause can find the task.
            lst.get(position).IdDownload=running.getOrigin().setTag(view.btn_start.getTag()).setListener(listener).getId();
            ((ViewHolder_Down)view.btn_start.getTag()).updateProgress(running.getOrigin().getSmallFileSoFarBytes(), running.getOrigin().getSmallFileTotalBytes(), running.getOrigin().getSpeed());
            view.btn_start.setEnabled(false);
        }
        // Pause is enabled whenever the item carries an id other than -1, which is set by a start
        // tap or by the running-task check.
        if (lst.get(position).IdDownload!=-1){
            view.btn_pause.setEnabled(true);
        }else {
            view.btn_pause.setEnabled(false);
        }
        view.btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is read at click time, so it is the snapshot of the row's latest bind.
                final ViewHolder_Down v = (ViewHolder_Down)view.getTag();
                v.btn_pause.setEnabled(true);
                v.btn_start.setEnabled(false);
                // With setPath(local, false), local is the file path rather than a directory.
                // Tagging v routes this task's callbacks to this snapshot, and start() returns the
                // id used for pause.
                final int IdDownload = FileDownloader.getImpl().create(v.obj_down.url)
                        .setPath(v.obj_down.local, false)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400)
                        .setTag(v)
                        .setListener(listener).start();
                v.obj_down.IdDownload =IdDownload;
                // The full rebind finds this task running, moves its tag to the new snapshot and
                // keeps start disabled.
                notifyDataSetChanged();
            }
        });
        view.btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder_Down v = (ViewHolder_Down)view.getTag();
                v.btn_pause.setEnabled(false);
                v.btn_start.setEnabled(true);
                // Pausing by the item's id makes the listener's paused callback run, and that
                // callback saves the current counts.
                FileDownloader.getImpl().pause(lst.get(v.pos).IdDownload);
            }
        });
         view.txt_paly.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The position comes from the tag set at bind.
                 int pos=(int)view.getTag();
                 // The media check uses the url here, while the bind used the local path. Media
                 // opens Act_Video with the url and label as extras.
                 if (Obj_down.IsMedia(lst.get(pos).url)){
                     Intent i =new Intent(context,Act_Video.class);
                     i.putExtra("ext_url", lst.get(pos).url);
                     i.putExtra("ext_lable", lst.get(pos).lable);
                     context.startActivity(i);

                 }else {
                     // Other files are offered to any app that views the local file, with the MIME
                     // type taken from the url and shown in a chooser.
                     Uri uri = Uri.fromFile(new File(lst.get(pos).local));
                     String mime = Obj_down.get_mime_type(lst.get(pos).url);

                     Intent intent = new Intent();
                     intent.setAction(android.content.Intent.ACTION_VIEW);
                     // setType alone would clear the data uri
                     intent.setDataAndType(uri, mime);
                     context.startActivity(Intent.createChooser(intent, "Open file with"));
                 }
             }
         });
        view.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept final so the dialog's button handler can use the position the tap read.
                final int pos = (int)view.getTag();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(String.format("%s %s",lst.get(pos).lable, "حذف گردد؟"));
                alertDialogBuilder.setPositiveButton("حذف",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // a running download is paused first, else it keeps coming for a row that is gone
                                FileDownloader.getImpl().pause(lst.get(pos).IdDownload);
                                //remove file
                                File file = new File(lst.get(pos).local);
                                // The downloader keeps unfinished data in a file named after the
                                // target with ".temp" added. Both files are removed if they exist.
                                File filetmp = new File(lst.get(pos).local + ".temp");
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (filetmp.exists()) {
                                    filetmp.delete();
                                }
                                // The database row is removed before the list entry, while
                                // lst.get(pos) still returns this item.
                                SQL_Source db = new SQL_Source(context);
                                db.open();
                                db.Del_Down(lst.get(pos));
                                db.close();
                                Toast.makeText(context, String.format("%s %s",lst.get(pos).lable,
                                        "حذف شد."), Toast.LENGTH_SHORT).show();
                                // Removal is by object, which drops the first element equal to
                                // this item.
                                lst.remove(lst.get(pos));
                                // A full rebind refreshes the position tags of every remaining row
                                // after the shift.
                                notifyDataSetChanged();
                            }
                        });
                // Cancel only closes the dialog.
                alertDialogBuilder.setNegativeButton("انصراف",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                    }
                });

                alertDialogBuilder.create().show();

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
     * Finds each row's views once, when the row is created, and applies the app font to the text
     * views and buttons.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        ProgressBar pbar;
        TextView txt_title,txt_down,txt_speed,txt_paly;
        Button btn_start, btn_pause;
        ImageView btn_del;
        LinearLayout ln_btn;

        viewholder(final View itemView) {
            super(itemView);
            pbar=(ProgressBar) itemView.findViewById(R.id.cell_adp_progress);
            txt_title=(TextView) itemView.findViewById(R.id.cell_adp_title);
            txt_title.setTypeface(TF);
            txt_down=(TextView) itemView.findViewById(R.id.cell_adp_TextView_down);
            txt_down.setTypeface(TF);
            txt_speed=(TextView) itemView.findViewById(R.id.cell_adp_TextView_speed);
            txt_speed.setTypeface(TF);
            btn_start=(Button) itemView.findViewById(R.id.cell_adp_btn_start);
            btn_start.setTypeface(TF);
            btn_pause=(Button) itemView.findViewById(R.id.cell_adp_btn_pause);
            btn_pause.setTypeface(TF);
            btn_del=(ImageView) itemView.findViewById(R.id.cell_adp_img_del);
            txt_paly=(TextView) itemView.findViewById(R.id.cell_adp_open);
            txt_paly.setTypeface(TF);
            ln_btn=(LinearLayout) itemView.findViewById(R.id.cell_adp_ln1);



        }
    }

    /**
     * Per-bind snapshot of a row. It is an inner class so it can reach the adapter's context for
     * database writes and drawables.
     */
    public class ViewHolder_Down {
        private TextView filenameTv;
        private WeakReference<viewholder> weakReferenceHolder;
        private Button btn_start,btn_pause;
        private ProgressBar pb;
        private TextView detailTv,speedTv,btn_play;
        /**
         * The last counts passed to updateProgress, both 0 until the first call. updatePaused
         * copies these into the item. pos is the list index at bind time.
         */
        private int total=0,sofar=0,pos;
        private Obj_down obj_down;
        public ViewHolder_Down(WeakReference<viewholder> weakReferenceHolder,ProgressBar pb, TextView detailTv,TextView speedTv, TextView btn_play,  Button btn_start, Button btn_pause,Obj_down obj,int pos) {
            this.weakReferenceHolder = weakReferenceHolder;
            this.pb = pb;
            this.detailTv = detailTv;
            this.speedTv=speedTv;
            this.btn_play=btn_play;
            this.obj_down=obj;
            this.btn_start = btn_start;
            this.btn_pause = btn_pause;
            this.pos=pos;
        }

        /**
         * False once the row's holder is bound anew (to another item, or to this one again): its
         * views then belong to that bind, so a task's callbacks leave them alone.
         */
        private boolean shown() {
            // Checked by identity. For example, if a holder shows item A and is then rebound to
            // item B, its start tag becomes B's snapshot, so A's callbacks stop writing to B's
            // views. The check is also false if the holder has been collected.
            return weakReferenceHolder.get() != null && weakReferenceHolder.get().btn_start.getTag() == this;
        }

        public void setFilenameTv(TextView filenameTv) {
            this.filenameTv = filenameTv;
        }

        private void updateSpeed(int speed) {
            if (shown()) speedTv.setText(String.format("%dKB/s", speed));
        }

        /**
         * A total of -1 means the size is unknown, so the bar turns indeterminate instead of
         * taking a max.
         */
        public void updateProgress(int sofar, int total, int speed) {
            if (total == -1) {
                if (shown()) pb.setIndeterminate(true);
            } else if (shown()) {
                pb.setMax(total);
                pb.setProgress(sofar);
            }
            // The counts are kept even when the row is not shown, so a later pause still saves the
            // latest values.
            this.total=total;
            this.sofar=sofar;

            updateSpeed(speed);
            if (detailTv != null && shown())
                detailTv.setText(String.format("sofar: %s total: %s",
                        Obj_down.ConvertSizeFile(sofar), Obj_down.ConvertSizeFile(total)));
        }

        /**
         * This runs only when a filename view was given, and it is not guarded by shown().
         */
        public void updatePending(BaseDownloadTask task) {
            if (filenameTv != null) {
                filenameTv.setText(task.getFilename());
            }
        }

        /**
         * Runs on every pause, shown or not, so the item's saved counts survive the row being
         * rebound.
         */
        public void updatePaused(int speed) {
            //pause
            obj_down.total = total;
            obj_down.sofar = sofar;
            SQL_Source db=new SQL_Source(context);
            db.open();
            db.Update_Down(obj_down);
            db.close();
            updateSpeed(speed);
            if (shown()) pb.setIndeterminate(false);
        }

        /**
         * The etag is not used; only the filename reaches the optional filename view.
         */
        public void updateConnected(String etag, String filename) {
            if (filenameTv != null) {
                filenameTv.setText(filename);
            }
        }

        /**
         * Clears the indeterminate state only on the current bind.
         */
        public void updateWarn() {
            if (shown()) pb.setIndeterminate(false);
        }

        /**
         * Errors are logged and nothing is saved, so the database keeps the counts from the last
         * pause.
         */
        public void updateError(Throwable ex, int speed) {
            updateSpeed(speed);
            if (shown()) pb.setIndeterminate(false);
            ex.printStackTrace();
        }

        /**
         * Only the view updates are guarded. The database write below runs even for a rebound or
         * collected row.
         */
        public void updateCompleted(BaseDownloadTask task,Obj_down obj_down) {
            // The row's views only while its holder still shows this bind
            if (shown()) {
                if (detailTv != null) {
                    detailTv.setText(String.format("sofar: %s total: %s",
                            Obj_down.ConvertSizeFile(task.getSmallFileSoFarBytes()), Obj_down.ConvertSizeFile(task.getSmallFileTotalBytes())));
                }
                updateSpeed(task.getSpeed());
                pb.setIndeterminate(false);
                // Taking max and progress from the task itself lets a completion with no earlier
                // progress still fill the bar.
                pb.setMax(task.getSmallFileTotalBytes());
                pb.setProgress(task.getSmallFileSoFarBytes());
                btn_play.setVisibility(View.VISIBLE);
                if (!Obj_down.IsMedia(obj_down.local)){
                    btn_play.setText(String.format("%s\n%s","مسیر فایل",obj_down.local));
                    btn_play.setCompoundDrawables(null,null,null,null);
                }else {
                    btn_play.setText(String.format("%s","پخش"));
                    btn_play.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_play_circle),null,null,null);
                }

                // shown() has just confirmed the reference is non-null, so get() returns the
                // holder here.
                weakReferenceHolder.get().ln_btn.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
            }
            // Both counts are stored as the task's total, so the item is saved as fully downloaded,
            // also when no progress callback arrived (a file finished before the start tap).
            obj_down.total=task.getSmallFileTotalBytes();
            // For example, a task total of 5,000,000 saves sofar and total as 5,000,000 each.
            obj_down.sofar=obj_down.total;
            SQL_Source db=new SQL_Source(context);
            db.open();
            db.Update_Down(obj_down);
            db.close();
        }



        /**
         * Shows a short snackbar anchored on the row's button bar, and does nothing once the
         * holder has been collected.
         */
        private void toast(String msg) {
            if (weakReferenceHolder != null && weakReferenceHolder.get() != null) {
                Snackbar.make(weakReferenceHolder.get().ln_btn, msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
