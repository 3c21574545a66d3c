/*
 * Binds a list of emotes to RecyclerView rows, each showing an image loaded by Picasso plus a name
 * and description drawn in a typeface from the app's assets. Clicks and long clicks on a row go
 * through one listener held in a static field, so setting it on any adapter sets it for every
 * instance and every holder.
 */
package com.galdator.dance.challenge.bailes.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdator.dance.challenge.bailes.R;
import com.galdator.dance.challenge.bailes.config.Emote;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EmoteAdapter extends RecyclerView.Adapter  {

    private List<Emote> emotes;
    private static OnEmoteClickListener listener;
    private Context context;
    private Typeface typeface;

    //Listener for handle click actions on list
    public interface OnEmoteClickListener {
        void onEmoteClick(int position, View v);
        void onEmoteLongClick(int position, View v);
    }

    public EmoteAdapter(List<Emote> emotes, Context context) {
        this.emotes = emotes;
        this.context = context;
        // Read from assets once per adapter and reused for every row.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fortnite.otf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmoteViewHolder(parent, viewType);
    }

    public EmoteViewHolder createEmoteViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emote, parent, false);
        return new EmoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEmote((EmoteViewHolder) holder, position);
    }

    public void bindEmote(EmoteViewHolder holder, int position) {
        Emote emote = emotes.get(position);

        // RecyclerView will not reuse this holder for another position.
        holder.setIsRecyclable(false);
        //Set values for row
        Picasso.with(context).load(emote.getEmoteImage()).into(holder.image);
        holder.name.setText(emote.getEmoteName());
        holder.description.setText(emote.getEmoteDescription());
        holder.name.setTypeface(typeface);
        holder.description.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return emotes.size();
    }

    public static class EmoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        ImageView image;
        TextView name;
        TextView description;

        EmoteViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            image = itemView.findViewById(R.id.imageViewEmote);
            name = itemView.findViewById(R.id.textViewEmoteName);
            description = itemView.findViewById(R.id.textViewEmoteDescription);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return NO_POSITION (-1) while the row is being removed or
            // before layout, and the listener gets that value as is; the static listener must be
            // set before the first click.
            listener.onEmoteClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onEmoteLongClick(getAdapterPosition(), v);
            // Returning false leaves the event unconsumed, so Android also delivers a normal click
            // when the press ends.
            return false;
        }
    }
    //Set listener to handle click actions on list
    public void setOnEmoteClickListener(OnEmoteClickListener listener) {
        EmoteAdapter.listener = listener;
    }
}
