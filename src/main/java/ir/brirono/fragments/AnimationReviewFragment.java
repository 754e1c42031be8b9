/*
 * Shows the review tab for one animation: profile fields, markdown review sections, grouped pros
 * and cons, characters, image and video sliders, and a rating bar that opens the review editor.
 * The model arrives through setAnimation and the views are bound in registerWidgets; whichever of
 * the two happens second calls updateAnimation, so rendering always has both data and widgets.
 * updateAnimation fills each section and hides any section with no data. It also fills a
 * description map that onClick later reads when the story's continue-reading button is toggled.
 * onClick folds and unfolds sections, and a local broadcast resets the rating bar.
 */
package ir.brirono.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.noties.markwon.Markwon;

import ir.brirono.R;
import ir.brirono.adapters.AnimationCharactersAdapter;
import ir.brirono.adapters.ConsAndProsAdapter;
import ir.brirono.adapters.ImageSliderAdapter;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.AnimationReviewDescription;
import ir.brirono.datamodel.AnimationReviewPros;
import ir.brirono.datamodel.CharacterModel;
import ir.brirono.datamodel.ConsNProsMapModel;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.utils.FormatHelper;
import ir.brirono.view.widgets.CustomDialog;
import ir.brirono.view.widgets.CustomSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class AnimationReviewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Plain views for the profile and review sections. The three txtTemp views get the raw section
     * text only so their line count can be measured; that count decides whether each
     * continue-reading button stays.
     */
    TextView txtDirector, txtProducer,
            txtWriter, txtContinueReading, txtAnimationStory, txtAnimationStoryTitle,
            txtDirectorTitle, txtProducerTitle, txtAnimationMargins, txtMargins,
            txtWriterTitle, txtCountryTitle, txtCountry, txtCompany, txtCompanyTitle, txtAnimationTalk,
            txtTalkContinueReading, txtTalk, txtCharacters, txtConsPros, txtAnimationKnow, txtKnowContinueReading,
            txtSpecifications, txtKnow, txtGallery, txtVideoReview
            , txtTempKnow, txtTempMargin, txtTempTalk, txtMarginContinueReading;
    public AnimationDetailsFragment parentFragment;
    AnimationModel currentAnimation;
    CardView cardSpecifications, cardAnimationStory, cardKnow, cardTalk, cardCharacters;
    AppCompatImageView imgAnimationStoryTitle, imgMargins, imgKnow, imgConsPros, imgSpecifications,
            imgGallery, imgTalk, imgCharacters;
    RecyclerView recyclerConsAndPros, recyclerCharacters;
    MaterialRatingBar rateToAnimation;
    CustomSliderView imageSlider, videoReviewSlider;
    CustomDialog customDialog;
    private Markwon markwon;
    /**
     * Review descriptions keyed by their type ("summary", "story", "know", "talk", "about"). It is
     * filled by updateAnimation and read again by the story toggle in onClick. It is never
     * cleared, so an entry from an earlier animation remains until a new item with the same type
     * replaces it.
     */
    HashMap<String, AnimationReviewDescription> animationReviewDescriptionHashMap = new HashMap<>();
    View layoutMargins;
    /**
     * Together these flags make updateAnimation run only once both the model and the bound views
     * exist, whichever arrives first.
     */
    boolean isRegisteredWidgets = false,
            isAnimationReceived = false;
    /**
     * The user's existing review, if any. It is read only when the rating bar is tapped, so it may
     * be set at any time before that.
     */
    private ReviewModel myReview;

    /**
     * Only stores the review; nothing is redrawn. The value matters on the next rating tap, when
     * it is sent to the review editor in place of the tapped rating.
     */
    public void setMyReview(ReviewModel myReview) {
        this.myReview = myReview;
    }

    /**
     * If the views are already bound, this renders at once. Otherwise it only records the model,
     * and registerWidgets renders it once binding ends.
     */
    public void setAnimation(AnimationModel animation) {
        currentAnimation = animation;
        isAnimationReceived = true;
        if (isRegisteredWidgets)
            updateAnimation();
    }

    /**
     * Changes review text before Markwon renders it. Line breaks are normalised so that each break
     * becomes a blank line, which Markdown treats as a paragraph break; a single newline would
     * only join lines into one paragraph. Right-to-left embedding marks are then inserted before
     * digits so that numbered lines keep their direction.
     */
    public String makeRtl(String body) {
        // Worked example: "a\nb" becomes "a\n\nb". "a\n\nb" first collapses to "a\nb" and then
        // becomes "a\n\nb". "a\n\n\nb" collapses to "a\n\nb" and then becomes four breaks.
        body = body.replaceAll("\n\n", "\n").replaceAll("\n", "\n\n"); // Multi breaks to single, then every break doubled
        String digitPattern = "\\d."; // &#x202b; is the right-to-left embedding mark

        // The dot matches any character, so this prefixes every digit plus the character after it.
        // "1. x" becomes " &#x202b; 1. x" and "12" becomes " &#x202b; 12". Java's \d matches only
        // ASCII digits, so Persian digits get no mark here.
        body = body.replaceAll(digitPattern, " &#x202b; $0"); // this will add rtl marks before any digits
        // Text that starts with the ASCII or the Persian digit one gets one more mark at the very
        // front. For the Persian digit this is the only mark the text receives, because the regex
        // above leaves Persian digits alone.
        if (body.startsWith("1") || body.startsWith("۱")) {
            String rtlMark = "&#x202b;";
            body = rtlMark + body;
        }
        return body;

    }

    /**
     * Renders currentAnimation into the bound views. It is called only from setAnimation or
     * registerWidgets, after both flags are true, so markwon and every view field are set. The
     * review may be null and each section checks for that. The profile, however, is dereferenced
     * without a check, so getProfile() must return non-null here.
     */
    private void updateAnimation() {
        if (currentAnimation.getReview() != null) {
            //////  updating description  //////
            if (currentAnimation.getReview().getDescription() != null) {
                // Builds the type map from the review's description list. If two items share a
                // type, the later one wins because put overwrites.
                for (AnimationReviewDescription item : currentAnimation.getReview().getDescription())
                    animationReviewDescriptionHashMap.put(item.getType(), item);

                // The summary is preferred and shown without a line limit set here. The story is
                // used only when there is no summary, and it is clamped to three lines so the
                // story continue-reading button has something to expand.
                if (animationReviewDescriptionHashMap.get("summary") != null && animationReviewDescriptionHashMap.get("summary").getText() != null) {
                    markwon.setMarkdown(txtAnimationStory, animationReviewDescriptionHashMap.get("summary").getText());
                } else if (animationReviewDescriptionHashMap.get("story") != null && animationReviewDescriptionHashMap.get("story").getText() != null) {
                    markwon.setMarkdown(txtAnimationStory, animationReviewDescriptionHashMap.get("story").getText());
                    txtAnimationStory.setMaxLines(3);
                }

                // The "know" section is shown only if its text exists. The visible view gets the
                // makeRtl-processed Markdown, while the hidden temp view gets the raw text so that
                // its wrapped line count can be read.
                if (animationReviewDescriptionHashMap.get("know") != null && animationReviewDescriptionHashMap.get("know").getText() != null) {
                    txtKnow.setVisibility(View.VISIBLE);
                    imgKnow.setVisibility(View.VISIBLE);
                    txtAnimationKnow.setVisibility(View.VISIBLE);
                    try {
                        markwon.setMarkdown(txtAnimationKnow, makeRtl(animationReviewDescriptionHashMap.get("know").getText()));
                        txtTempKnow.setText(animationReviewDescriptionHashMap.get("know").getText());
                        // getLineCount is read inside post because a TextView reports its lines
                        // only after layout. If the raw text wraps to 3 lines, the
                        // continue-reading button and its divider are removed; at 4 or more lines
                        // they stay. The divider is looked up through currentView.
                        txtTempKnow.post(new Runnable() {
                            @Override
                            public void run() {
                                if (txtTempKnow.getLineCount() < 4) {
                                    txtKnowContinueReading.setVisibility(View.GONE);
                                    currentView.findViewById(R.id.layoutKnowContinueReadingDivider).setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                } else {
                    // With no "know" text, the header, icon, card and body are all removed, so no
                    // part of this section remains on screen.
                    txtKnow.setVisibility(View.GONE);
                    cardKnow.setVisibility(View.GONE);
                    imgKnow.setVisibility(View.GONE);
                    txtAnimationKnow.setVisibility(View.GONE);
                }

                // Same render-and-measure pattern as the "know" section, including the makeRtl
                // step. This branch does not change the header's visibility itself; it only
                // removes the header when the text is missing.
                if (animationReviewDescriptionHashMap.get("talk") != null && animationReviewDescriptionHashMap.get("talk").getText() != null) {
                    try {
                        markwon.setMarkdown(txtAnimationTalk, makeRtl(animationReviewDescriptionHashMap.get("talk").getText()));
                        txtTempTalk.setText(animationReviewDescriptionHashMap.get("talk").getText());
                        txtTempTalk.post(new Runnable() {
                            @Override
                            public void run() {
                                if (txtTempTalk.getLineCount() < 4) {
                                    txtTalkContinueReading.setVisibility(View.GONE);
                                    currentView.findViewById(R.id.layoutTalkContinueReadingDivider).setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                } else {
                    cardTalk.setVisibility(View.GONE);
                    imgTalk.setVisibility(View.GONE);
                    txtTalk.setVisibility(View.GONE);
                }

                // The "about" text feeds the margins section. Unlike know and talk, it goes to
                // Markwon without makeRtl. If rendering throws, the whole section is hidden, the
                // same as when there is no text.
                if (animationReviewDescriptionHashMap.get("about") != null && animationReviewDescriptionHashMap.get("about").getText() != null) {
                    txtMargins.setVisibility(View.VISIBLE);
                    imgMargins.setVisibility(View.VISIBLE);
                    try {
                        markwon.setMarkdown(txtAnimationMargins, animationReviewDescriptionHashMap.get("about").getText());
                        txtTempMargin.setText(animationReviewDescriptionHashMap.get("about").getText());
                        txtTempMargin.post(new Runnable() {
                            @Override
                            public void run() {
                                if (txtTempMargin.getLineCount() < 4) {
                                    txtMarginContinueReading.setVisibility(View.GONE);
                                    currentView.findViewById(R.id.layoutMarginContinueReadingDivider).setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Exception e) {
                        txtMargins.setVisibility(View.GONE);
                        layoutMargins.setVisibility(View.GONE);
                        imgMargins.setVisibility(View.GONE);
                    }
                } else {
                    txtMargins.setVisibility(View.GONE);
                    layoutMargins.setVisibility(View.GONE);
                    imgMargins.setVisibility(View.GONE);
                }

            }
        }

        /////   updating Specifications  ///////
        if (currentAnimation.getProfile().getDirector() != null && !TextUtils.isEmpty(currentAnimation.getProfile().getDirector())) {
            // Each profile row follows one rule: when the value is non-empty, it is set and both
            // the value and its title are shown; otherwise both are removed. TextUtils.isEmpty is
            // also true for null, so it covers the null check as well.
            txtDirector.setText(currentAnimation.getProfile().getDirector());
            txtDirector.setVisibility(View.VISIBLE);
            txtDirectorTitle.setVisibility(View.VISIBLE);
        } else {
            txtDirector.setVisibility(View.GONE);
            txtDirectorTitle.setVisibility(View.GONE);
        }
        if (currentAnimation.getProfile().getProducer() != null && !TextUtils.isEmpty(currentAnimation.getProfile().getProducer())) {
            txtProducer.setText(currentAnimation.getProfile().getProducer());
            txtProducer.setVisibility(View.VISIBLE);
            txtProducerTitle.setVisibility(View.VISIBLE);
        } else {
            txtProducer.setVisibility(View.GONE);
            txtProducerTitle.setVisibility(View.GONE);
        }
        if (currentAnimation.getProfile().getCompany() != null && !TextUtils.isEmpty(currentAnimation.getProfile().getCompany())) {
            txtCompany.setText(currentAnimation.getProfile().getCompany());
            txtCompany.setVisibility(View.VISIBLE);
            txtCompanyTitle.setVisibility(View.VISIBLE);
        } else {
            txtCompany.setVisibility(View.GONE);
            txtCompanyTitle.setVisibility(View.GONE);
        }
        if (currentAnimation.getProfile().getWriter() != null && !TextUtils.isEmpty(currentAnimation.getProfile().getWriter())) {
            txtWriter.setText(currentAnimation.getProfile().getWriter());
            txtWriter.setVisibility(View.VISIBLE);
            txtWriterTitle.setVisibility(View.VISIBLE);
        } else {
            txtWriter.setVisibility(View.GONE);
            txtWriterTitle.setVisibility(View.GONE);
        }

        if (currentAnimation.getProfile().getCountry() != null && !TextUtils.isEmpty(currentAnimation.getProfile().getCountry())) {
            // The stored country is a code that FormatHelper turns into a display name. When the
            // lookup gives an empty result, a fixed fallback label is shown, so the row stays
            // visible whenever a code exists.
            txtCountry.setText(TextUtils.isEmpty(FormatHelper.getCountryNameByCode(getContext(), currentAnimation.getProfile().getCountry())) ? "نامعلوم" : FormatHelper.getCountryNameByCode(getContext(), currentAnimation.getProfile().getCountry()));
            txtCountry.setVisibility(View.VISIBLE);
            txtCountryTitle.setVisibility(View.VISIBLE);
        } else {
            txtCountry.setVisibility(View.GONE);
            txtCountryTitle.setVisibility(View.GONE);
        }

        // The specifications header, icon and card are hidden only when all five rows above were
        // just set to GONE. Because every row's visibility is set earlier in this call, the check
        // reflects the current animation only.
        if (txtDirector.getVisibility() == View.GONE && txtProducer.getVisibility() == View.GONE && txtCompany.getVisibility() == View.GONE &&
                txtWriter.getVisibility() == View.GONE && txtCountry.getVisibility() == View.GONE) {
            cardSpecifications.setVisibility(View.GONE);
            imgSpecifications.setVisibility(View.GONE);
            txtSpecifications.setVisibility(View.GONE);
        }
        // The continue-reading listeners are attached here, after the data is rendered, rather
        // than in registerWidgets. Their handlers read the description map and the rendered text,
        // so these buttons do nothing until a model has been shown.
        txtContinueReading.setOnClickListener(this);
        txtKnowContinueReading.setOnClickListener(this);
        txtTalkContinueReading.setOnClickListener(this);
        txtMarginContinueReading.setOnClickListener(this);


        // Pros and cons go into one list, pros first. Each item is tagged with setIsPros on the
        // model object itself, and that tag later picks which category group it can join.
        ArrayList<AnimationReviewPros> allProsCons = new ArrayList<>();
        if (currentAnimation.getReview() != null && currentAnimation.getReview().getPros() != null)
            for (AnimationReviewPros item : currentAnimation.getReview().getPros()) {
                item.setIsPros(true);
                allProsCons.add(item);
            }
        if (currentAnimation.getReview() != null && currentAnimation.getReview().getCons() != null)
            for (AnimationReviewPros item : currentAnimation.getReview().getCons()) {
                item.setIsPros(false);
                allProsCons.add(item);
            }
        // The cons/pros header is shown only if at least one pro or con exists. Otherwise the
        // header, icon and list are all removed.
        if (allProsCons.size() > 0) {
            txtConsPros.setVisibility(View.VISIBLE);
            imgConsPros.setVisibility(View.VISIBLE);
            setupConsAndProsRecyclerView(allProsCons);
        } else {
            txtConsPros.setVisibility(View.GONE);
            recyclerConsAndPros.setVisibility(View.GONE);
            imgConsPros.setVisibility(View.GONE);
        }
        // Characters are shown only for a non-empty list. The card is hidden as well in the empty
        // case, since its header toggle would otherwise open an empty card.
        if (currentAnimation.getReview() != null && currentAnimation.getReview().getCharacters() != null && currentAnimation.getReview().getCharacters().size() > 0) {
            txtCharacters.setVisibility(View.VISIBLE);
            imgCharacters.setVisibility(View.VISIBLE);
            setupCharactersRecyclerView(currentAnimation.getReview().getCharacters());
        } else {
            txtCharacters.setVisibility(View.GONE);
            cardCharacters.setVisibility(View.GONE);
            imgCharacters.setVisibility(View.GONE);
        }

        // The same slider method takes an image list or a video list. Here images are passed with
        // a null video list; the video slider below does the reverse. Both pass the animation id.
        if (currentAnimation.getImages() != null && currentAnimation.getImages().size() > 0)
            imageSlider.updateRecyclerView(currentAnimation.getImages(), null, currentAnimation.get_id(), getActivity(), new ImageSliderAdapter.ImageSliderCallBack() {
                @Override
                public void onImageClick(String url) {

                }
            });
        else {
            imgGallery.setVisibility(View.GONE);
            imageSlider.setVisibility(View.GONE);
            txtGallery.setVisibility(View.GONE);
        }
        // Only one of the two lists is passed to each slider. When there are no videos, the slider
        // and its title are removed, and no icon is hidden for this section.
        if (currentAnimation.getVideos() != null && currentAnimation.getVideos().size() > 0)
            videoReviewSlider.updateRecyclerView(null, currentAnimation.getVideos(), currentAnimation.get_id(), getActivity(), new ImageSliderAdapter.ImageSliderCallBack() {
                @Override
                public void onImageClick(String url) {

                }
            });
        else {
            videoReviewSlider.setVisibility(View.GONE);
            txtVideoReview.setVisibility(View.GONE);
        }

    }

    /**
     * Sets up the characters list. reverseLayout is true on a horizontal manager, so the first
     * character is laid out at the right edge.
     */
    private void setupCharactersRecyclerView(ArrayList<CharacterModel> characters) {
        if (characters != null) {
            recyclerCharacters.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true));
            AnimationCharactersAdapter charactersAdapter = new AnimationCharactersAdapter(characters, getContext(), currentAnimation.get_id(), new AnimationCharactersAdapter.CharactersCallBack() {
                @Override
                public void onCharacterClick(CharacterModel character) {

                    // A tap sends two tracker events and then opens a dialog for that character,
                    // tied to the current animation id.
                    trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_characters_item_click));
                    trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_characters_item_click));
                    customDialog.showCharactersDialog(getActivity(), character, currentAnimation.get_id());
                }
            });
            recyclerCharacters.setAdapter(charactersAdapter);
        }
    }

    /**
     * On the "dismiss_review" action, the rating bar is reset to zero. The rating listener acts
     * only when the rating is above zero, so this reset never opens the review editor.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("dismiss_review"))
                rateToAnimation.setRating(0);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        // The filter action must match the string checked in onReceive. The receiver is registered
        // with the local manager, so only broadcasts sent inside this app reach it.
        lbm.registerReceiver(receiver, new IntentFilter("dismiss_review"));
    }

    @Override
    public void onDestroy() {
        // Unregistration happens in onDestroy while registration happens in onStart, so the
        // receiver stays registered from the first onStart until the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_animation_review, container, false);
    }

    @Override
    protected void registerWidgets(View view) {
        // Binds every view and listener, then marks the widgets as ready. The flag is set last
        // because updateAnimation touches almost every field bound here, as well as markwon.
        customDialog = new CustomDialog();
        txtMarginContinueReading = view.findViewById(R.id.txtMarginContinueReading);
        imgAnimationStoryTitle = view.findViewById(R.id.imgAnimationStoryTitle);
        imgGallery = view.findViewById(R.id.imgGallery);
        imgConsPros = view.findViewById(R.id.imgConsPros);
        imgKnow = view.findViewById(R.id.imgKnow);
        imgSpecifications = view.findViewById(R.id.imgSpecifications);
        imgMargins = view.findViewById(R.id.imgMargins);
        imgTalk = view.findViewById(R.id.imgTalk);
        imgCharacters = view.findViewById(R.id.imgCharacters);
        txtTalk = view.findViewById(R.id.txtTalk);
        cardAnimationStory = view.findViewById(R.id.cardAnimationStory);
        imageSlider = currentView.findViewById(R.id.imageSlider);
        videoReviewSlider = currentView.findViewById(R.id.videoReviewSlider);
        cardTalk = view.findViewById(R.id.cardTalk);
        cardSpecifications = view.findViewById(R.id.cardSpecifications);
        txtSpecifications = view.findViewById(R.id.txtSpecifications);
        txtGallery = view.findViewById(R.id.txtGallery);
        txtVideoReview = view.findViewById(R.id.txtVideoReview);
        txtTempKnow = view.findViewById(R.id.txtTempKnow);
        txtTempMargin = view.findViewById(R.id.txtTempMargin);
        txtTempTalk = view.findViewById(R.id.txtTempTalk);
        txtKnow = view.findViewById(R.id.txtKnow);
        cardKnow = view.findViewById(R.id.cardKnow);
        cardCharacters = view.findViewById(R.id.cardCharacters);
        txtCharacters = view.findViewById(R.id.txtCharacters);
        txtConsPros = view.findViewById(R.id.txtConsPros);
        txtAnimationMargins = view.findViewById(R.id.txtAnimationMargins);
        txtMargins = view.findViewById(R.id.txtMargins);
        layoutMargins = view.findViewById(R.id.layoutMargins);
        txtDirector = view.findViewById(R.id.txtDirector);
        rateToAnimation = view.findViewById(R.id.rateToAnimation);
        txtWriter = view.findViewById(R.id.txtWriter);
        txtCountry = view.findViewById(R.id.txtCountry);
        txtDirectorTitle = view.findViewById(R.id.txtDirectorTitle);
        txtProducerTitle = view.findViewById(R.id.txtProducerTitle);
        txtWriterTitle = view.findViewById(R.id.txtWriterTitle);
        txtCountryTitle = view.findViewById(R.id.txtCountryTitle);
        txtCompanyTitle = view.findViewById(R.id.txtCompanyTitle);
        txtCompany = view.findViewById(R.id.txtCompany);
        txtProducer = view.findViewById(R.id.txtProducer);
        txtAnimationTalk = view.findViewById(R.id.txtAnimationTalk);
        txtTalkContinueReading = view.findViewById(R.id.txtTalkContinueReading);
        txtAnimationKnow = view.findViewById(R.id.txtAnimationKnow);
        txtAnimationStory = view.findViewById(R.id.txtAnimationStory);
        txtAnimationStoryTitle = view.findViewById(R.id.txtAnimationStoryTitle);
        txtContinueReading = view.findViewById(R.id.txtContinueReading);
        recyclerConsAndPros = view.findViewById(R.id.recyclerConsAndPros);
        recyclerCharacters = view.findViewById(R.id.recyclerCharacters);
        txtKnowContinueReading = view.findViewById(R.id.txtKnowContinueReading);

        // Disabling nested scrolling makes the pros-and-cons list pass its scroll gestures on
        // rather than dispatch nested scrolling itself.
        recyclerConsAndPros.setNestedScrollingEnabled(false);

        // Each section has a title and an arrow icon, and both are routed to onClick. There, each
        // pair of ids shares one case that toggles the same section.
        imgAnimationStoryTitle.setOnClickListener(this);
        imgGallery.setOnClickListener(this);
        txtGallery.setOnClickListener(this);
        txtAnimationStoryTitle.setOnClickListener(this);
        imgConsPros.setOnClickListener(this);
        txtConsPros.setOnClickListener(this);
        imgKnow.setOnClickListener(this);
        txtKnow.setOnClickListener(this);
        imgSpecifications.setOnClickListener(this);
        txtSpecifications.setOnClickListener(this);
        imgMargins.setOnClickListener(this);
        txtMargins.setOnClickListener(this);
        imgTalk.setOnClickListener(this);
        txtTalk.setOnClickListener(this);
        imgCharacters.setOnClickListener(this);
        txtCharacters.setOnClickListener(this);

        // Markwon is created here, before the ready flag is set, so every Markdown call in
        // updateAnimation has an instance to use.
        markwon = Markwon.create(getContext());

        // Only positive ratings open the review editor. A reset to 0, as done by the broadcast
        // receiver, is ignored.
        rateToAnimation.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (rating > 0) {
                trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_rate_to_animation));
                trackerHelper.createMetrixEvent(getResources().getString(R.string.metrix_rate_to_animation));
                AddReviewFragment reviewFragment = new AddReviewFragment();
                Bundle bundle = new Bundle();
                // If no model has arrived yet, the id is taken from the home activity's current
                // animation id.
                bundle.putString("ID", currentAnimation!=null?currentAnimation.get_id():getHomeActivity().currentAnimationId);
                // An existing review is passed as "ITEM" and the tapped rating is then not sent.
                // "RATE" is sent only for a first review, so the editor never gets both keys.
                if(myReview != null){
                    bundle.putParcelable("ITEM", myReview);
                }
                else {
                    bundle.putFloat("RATE", rating);
                }
                reviewFragment.setArguments(bundle);
                getHomeActivity().addFragment(reviewFragment, true, "AddReviewFragment");
            }
        });

        // Rendering runs here only when setAnimation has already stored a model. Otherwise
        // setAnimation renders later because this flag is now true.
        isRegisteredWidgets = true;
        if (isAnimationReceived)
            updateAnimation();

    }

    /**
     * Groups pros and cons into display categories from FormatHelper. An item joins the first
     * category of the same kind ("pros" or "cons") whose field list contains the item's type.
     * Items that match no category are left out of the adapter.
     */
    private void setupConsAndProsRecyclerView(ArrayList<AnimationReviewPros> allProsCons) {
        if (allProsCons != null) {
            recyclerConsAndPros.setLayoutManager(new LinearLayoutManager(getActivity()));
            ArrayList<ConsNProsMapModel> consNProsMapModels = FormatHelper.getConsNPros(getContext());
            // LinkedHashMap keeps categories in the order they first received an item. Example:
            // items [pro "a" → category X, con "b" → Y, pro "c" → X] give the entries X[a, c] and
            // Y[b].
            LinkedHashMap<String, ConsNProsMapModel> mapModelHashMap = new LinkedHashMap<>();
            for (int pros = 0; pros < allProsCons.size(); pros++) {
                for (int category = 0; category < consNProsMapModels.size(); category++) {
                    AnimationReviewPros item = allProsCons.get(pros);
                    ConsNProsMapModel currentMap = consNProsMapModels.get(category);
                    if ((item.getIsPros() ? "pros" : "cons").equals(currentMap.getType()))
                        if (currentMap.getFields().contains(item.getType())) {
                            // A category seen earlier gets the item appended to its list. A new
                            // category gets a fresh one-item list and is stored by its id.
                            if (mapModelHashMap.containsKey(currentMap.getId())) {
                                ConsNProsMapModel temp = mapModelHashMap.get(currentMap.getId());
                                ArrayList<AnimationReviewPros> tempItems = temp.getPros();
                                tempItems.add(item);
                                temp.setPros(tempItems);
                                mapModelHashMap.put(currentMap.getId(), temp);

                            } else {
                                ArrayList<AnimationReviewPros> tempItems = new ArrayList<>();
                                tempItems.add(item);
                                currentMap.setPros(tempItems);
                                mapModelHashMap.put(currentMap.getId(), currentMap);
                            }

                            // The break stops after the first matching category, so each item is
                            // counted in exactly one group even if several categories list its
                            // type.
                            break;
                        }
                }
            }
            // The adapter receives the grouped map. A tap on a category sends one tracker event
            // and opens a dialog for that whole category.
            ConsAndProsAdapter conAdapter = new ConsAndProsAdapter(mapModelHashMap, getContext(), new ConsAndProsAdapter.ProsCallBack() {
                @Override
                public void onItemClick(ConsNProsMapModel item) {
                    trackerHelper.createAdtraceEvent(getResources().getString(R.string.adtrace_pros_cons_item_click));
                    customDialog.showConsAndProsDialog(getActivity(), item);
                }
            });
            recyclerConsAndPros.setAdapter(conAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Each section case flips one container between GONE and VISIBLE. It sets an up arrow on
        // the icon when opening and a down arrow when closing. The current state is read from the
        // container's visibility, not from a field.
        switch (v.getId()) {
            case R.id.txtAnimationStoryTitle:
            case R.id.imgAnimationStoryTitle:
                if (cardAnimationStory.getVisibility() == View.GONE) {
                    cardAnimationStory.setVisibility(View.VISIBLE);
                    imgAnimationStoryTitle.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_up_24));
                } else {
                    imgAnimationStoryTitle.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_down_24));
                    cardAnimationStory.setVisibility(View.GONE);
                }
                break;
            case R.id.imgCharacters:
            case R.id.txtCharacters:
                if (cardCharacters.getVisibility() == View.GONE) {
                    cardCharacters.setVisibility(View.VISIBLE);
                    imgCharacters.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_up_24));
                } else {
                    imgCharacters.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_down_24));
                    cardCharacters.setVisibility(View.GONE);
                }
                break;
            case R.id.imgConsPros:
            case R.id.txtConsPros:
                // For cons and pros, the list itself is toggled rather than a card around it.
                if (recyclerConsAndPros.getVisibility() == View.GONE) {
                    recyclerConsAndPros.setVisibility(View.VISIBLE);
                    imgConsPros.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_up_24));
                } else {
                    imgConsPros.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_down_24));
                    recyclerConsAndPros.setVisibility(View.GONE);
                }
                break;
            case R.id.txtGallery:
            case R.id.imgGallery:
                if (imageSlider.getVisibility() == View.GONE) {
                    imageSlider.setVisibility(View.VISIBLE);
                    imgGallery.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_up_24));
                } else {
                    imgGallery.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_down_24));
                    imageSlider.setVisibility(View.GONE);
                }
                break;
            case R.id.txtKnow:
            case R.id.imgKnow:
                if (cardKnow.getVisibility() == View.GONE) {
                    cardKnow.setVisibility(View.VISIBLE);
                    imgKnow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_up_24));
                } else {
                    imgKnow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_down_24));
                    cardKnow.setVisibility(View.GONE);
                }
                break;
            case R.id.txtSpecifications:
            case R.id.imgSpecifications:
                if (cardSpecifications.getVisibility() == View.GONE) {
                    cardSpecifications.setVisibility(View.VISIBLE);
                    imgSpecifications.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_up_24));
                } else {
                    imgSpecifications.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_down_24));
                    cardSpecifications.setVisibility(View.GONE);
                }
                break;
            case R.id.txtMargins:
            case R.id.imgMargins:
                // The margins toggle acts on layoutMargins, the same container that
                // updateAnimation hides when there is no "about" text.
                if (layoutMargins.getVisibility() == View.GONE) {
                    layoutMargins.setVisibility(View.VISIBLE);
                    imgMargins.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_up_24));
                } else {
                    imgMargins.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_down_24));
                    layoutMargins.setVisibility(View.GONE);
                }
                break;
            case R.id.txtTalk:
            case R.id.imgTalk:
                if (cardTalk.getVisibility() == View.GONE) {
                    cardTalk.setVisibility(View.VISIBLE);
                    imgTalk.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_up_24));
                } else {
                    imgTalk.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_keyboard_arrow_down_24));
                    cardTalk.setVisibility(View.GONE);
                }
                break;
            case R.id.txtContinueReading:
                // The story toggle stores its state in the button text. When the label equals
                // continueReadingStory, the text is expanded; otherwise it is collapsed. Expanding
                // removes the line limit and shows the summary and story joined by a space as
                // plain text. For example, summary "A" and story "B" give "A B".
                if (txtContinueReading.getText().toString().equals(getResources().getString(R.string.continueReadingStory))) {
                    txtContinueReading.setText(getResources().getString(R.string.showSummary));
                    txtAnimationStory.setMaxLines(Integer.MAX_VALUE);

                    String story = "";
                    if (animationReviewDescriptionHashMap.get("summary") != null)
                        story += animationReviewDescriptionHashMap.get("summary").getText() + " ";
                    if (animationReviewDescriptionHashMap.get("story") != null)
                        story += animationReviewDescriptionHashMap.get("story").getText();

                    txtAnimationStory.setText(story);
                } else {
                    // Collapsing restores the text that updateAnimation would show: the summary if
                    // one exists, or else the story clamped to three lines.
                    txtContinueReading.setText(getResources().getString(R.string.continueReadingStory));
                    if (animationReviewDescriptionHashMap.get("summary") != null)
                         txtAnimationStory.setText(animationReviewDescriptionHashMap.get("summary").getText());
                    else if (animationReviewDescriptionHashMap.get("story") != null) {
                        txtAnimationStory.setText(animationReviewDescriptionHashMap.get("story").getText());
                        txtAnimationStory.setMaxLines(3);
                    }
                }
                break;
            case R.id.txtMarginContinueReading:
                // The margins, talk and know buttons each switch between no line limit and three
                // lines. Their state is read by comparing the button label with the
                // continueReading string.
                if (txtMarginContinueReading.getText().toString().equals(getResources().getString(R.string.continueReading))) {
                    txtMarginContinueReading.setText(getResources().getString(R.string.showSummary));
                    txtAnimationMargins.setMaxLines(Integer.MAX_VALUE);
                } else {
                    txtMarginContinueReading.setText(getResources().getString(R.string.continueReading));
                    txtAnimationMargins.setMaxLines(3);
                }

                break;
            case R.id.txtTalkContinueReading:
                if (txtTalkContinueReading.getText().toString().equals(getResources().getString(R.string.continueReading))) {
                    txtTalkContinueReading.setText(getResources().getString(R.string.showSummary));
                    txtAnimationTalk.setMaxLines(Integer.MAX_VALUE);
                } else {
                    txtTalkContinueReading.setText(getResources().getString(R.string.continueReading));
                    txtAnimationTalk.setMaxLines(3);
                }
                break;
            case R.id.txtKnowContinueReading:
                if (txtKnowContinueReading.getText().toString().equals(getResources().getString(R.string.continueReading))) {
                    txtKnowContinueReading.setText(getResources().getString(R.string.showSummary));
                    txtAnimationKnow.setMaxLines(Integer.MAX_VALUE);
                } else {
                    txtKnowContinueReading.setText(getResources().getString(R.string.continueReading));
                    txtAnimationKnow.setMaxLines(3);
                }

                break;
        }
    }
}
