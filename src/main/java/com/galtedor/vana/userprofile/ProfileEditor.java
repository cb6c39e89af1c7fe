/*
 * Defines profile editing on top of the ProfileProvider and StateManager contracts. Each operation
 * returns a Completable, so success or failure arrives through it rather than as a return value.
 * Implementations come from Factory.create, which passes seven caller-supplied repositories and
 * services, plus a StateManager from StateManager.Factory.create, to UserRepositoryImpl.
 */
package com.galtedor.vana.userprofile;

import com.galtedor.vana.data.prefs.UserRepository;
import com.galtedor.vana.data.media.ContentRepository;
import com.galtedor.vana.data.media.MediaRepository;
import com.galtedor.vana.data.metasetting.MetaApi;
import com.galtedor.vana.data.promptCache.PromptRepository;
import com.galtedor.vana.data.userinfofield.UserInfoFieldsRepository;
import com.galtedor.vana.model.content2.ReviewableContent;
import com.galtedor.vana.model.content2.UserContentMedia;
import com.galtedor.vana.model.sign.GenderIdentitiesItem;
import com.galtedor.vana.model.user.EditableMyProfile;
import com.galtedor.vana.model.user.UserLocation;
import com.galtedor.vana.model.user.information.AbstractUserInfoField;
import com.galtedor.vana.model.user.information.UserInfoEditMode;
import com.galtedor.vana.model.user.prompt.EditableUserPrompt;
import com.galtedor.vana.state.StateManager;
import com.galtedor.vana.push.PushMessageSink;

import java.util.List;

import io.reactivex.Completable;

/**
 * Edits the user's profile. Each operation returns a Completable that completes when the change finishes.
 */
public interface ProfileEditor extends ProfileProvider, StateManager {

  /**
   * Created with new rather than taken from Factory.INSTANCE, so it is a separate object. Factory
   * has no fields, so either one builds the same kind of editor.
   */
  final Factory FACTORY = new Factory();

  Completable promptAnswer(String id, int index, EditableUserPrompt answer);

  Completable saveProfile(UserLocation location);

  Completable saveContent(ReviewableContent content);

  Completable saveMedia(List<? extends UserContentMedia> media);

  Completable updateProfile(EditableMyProfile profile);

  Completable selectItem(int id);

  Completable deleteAccount();

  Completable completeSignUp();

  Completable saveGender(GenderIdentitiesItem title);

  Completable saveInfoField(AbstractUserInfoField field, UserInfoEditMode mode);

  public final static class Factory {

    static final Factory INSTANCE = new Factory();

    /**
     * Private, yet reachable from the enclosing interface, which is how FACTORY gets its own
     * instance.
     */
    private Factory() {}

    /**
     * The caller cannot supply the StateManager. Each call gets it from
     * StateManager.Factory.create.
     */
    public final ProfileEditor create(MediaRepository contentMetaRepository, UserRepository userRepository,
        PromptRepository promptRepository, MetaApi metaApi, UserInfoFieldsRepository userInfoFieldsRepository,
        ContentRepository contentRepository, PushMessageSink pushMessageSink) {
      // the mask 128 leaves the eighth constructor argument at its default
      return new UserRepositoryImpl(contentMetaRepository, userRepository, promptRepository, metaApi,
          userInfoFieldsRepository, contentRepository, pushMessageSink, StateManager.Factory.create());
    }

  }

}
