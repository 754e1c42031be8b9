/*
 * Lists an animation's characters. Each row shows the character's name and an avatar that Glide
 * loads from a server path built from the animation id and the character id. Tapping a row passes
 * that character's model to the CharactersCallBack supplied by the caller, and that callback
 * interface is declared at the end of the class.
 */
package ir.brirono.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.brirono.R;
import ir.brirono.datamodel.CharacterModel;
import ir.brirono.networker.ConnectionProvider;
import ir.brirono.view.viewholders.AnimationCharactersViewHolder;

import java.util.ArrayList;

public class AnimationCharactersAdapter extends RecyclerView.Adapter<AnimationCharactersViewHolder> {
    /**
     * The constructor always replaces this empty initial list with the caller's list, which the
     * adapter keeps and reads in place.
     */
    ArrayList<CharacterModel> characterModels = new ArrayList<>();
    Context context;
    String animationId;
    CharactersCallBack charactersCallBack;

    public AnimationCharactersAdapter(ArrayList<CharacterModel> characterModels, Context context, String animationId, CharactersCallBack charactersCallBack) {
        this.characterModels = characterModels;
        this.context = context;
        this.animationId = animationId;
        this.charactersCallBack = charactersCallBack;
    }

    @NonNull
    @Override
    public AnimationCharactersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_characters, parent, false);
        return new AnimationCharactersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnimationCharactersViewHolder holder, int position) {
        final CharacterModel current = characterModels.get(position);
        holder.txtTitle.setText(current.getName());

        // Example: with animationId a1 and character id c9 the image comes from BASE_URL +
        // animations/a1/characters/c9.jpg, decoded at 114 by 114 px. The person placeholder shows
        // while the image loads and also stays if the load fails.
        Glide.with(context)
                .load(ConnectionProvider.BASE_URL + "animations/" + animationId + "/characters/" + current.get_id() + ".jpg")
                .override(114, 114)
                .placeholder(R.drawable.placeholder_person)
                .error(R.drawable.placeholder_person)
                .into(holder.imgAvatar);

        // current is the model bound at this position, so the callback gets the same character
        // whose name the row shows.
        holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                charactersCallBack.onCharacterClick(current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return characterModels.size();
    }

    public interface CharactersCallBack {
        void onCharacterClick(CharacterModel characterModel);
    }
}
