/*
 * One player row in the game creation screen: an online dot, and the player's email in green when
 * ready or in the active font when not. When the viewer created the game and this player did not,
 * the row also gets an invite button and an optional remove button. Those buttons go into the
 * shared menu scene rather than this entity, each tagged with the email as user data, so
 * setPosition has to move them along with the row by hand.
 */
package com.alteza.slovaizslova.ui.menuitem;

import com.alteza.slovaizslova.model.reqtoserver.PlayerTO;
import com.alteza.slovaizslova.scenes.GameCreationScene;
import com.alteza.slovaizslova.utils.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class PlayerEntity extends Entity {

    //   <editor-fold desc="Fields" defaultstate="collapsed">
    private String playerEmail;
    private TwoStateSprite playerStatus;
    private Text userReady;
    private Text userIsNotReady;
    private IMenuItem inviteFriendMenuItem;
    private IMenuItem removeFriendMenuItem;
    //   </editor-fold>

    //   <editor-fold desc="Initialisation" defaultstate="collapsed">
    public PlayerEntity(PlayerTO player, MenuScene menuChildScene, boolean isCreator, boolean showDeleteButton) {
        playerEmail = player.getEmail();

        // TwoStateSprite switches between the active and inactive dot, and online players get the
        // active one.
        playerStatus = new TwoStateSprite(new Sprite(0, 0, ResourcesManager.dotActive, ResourcesManager.vbom),
                new Sprite(0, 0, ResourcesManager.dotInactive, ResourcesManager.vbom));
        playerStatus.setPosition(0, 14);
        setPlayerOnline(player.isOnlineOnGCS());
        attachChild(playerStatus);

        // Both email texts sit at the same spot, and setPlayerReady keeps exactly one of them
        // visible.
        userReady = new Text(20, 0, ResourcesManager.multiplFontGreen, player.getEmail(), ResourcesManager.vbom);
        userIsNotReady = new Text(20, 0, ResourcesManager.multiplFontActive, player.getEmail(), ResourcesManager.vbom);
        attachChild(userReady);
        attachChild(userIsNotReady);
        setPlayerReady(player.isReady());

        // Buttons exist only on the creator's view of another player's row; otherwise the two menu
        // item getters return null.
        if (!player.isGameCreator() && isCreator) {
            float inviteFriendX = 660;
            // Without a remove button, the invite button moves right to 715 instead of 660, into
            // the slot the remove button would take.
            if (!showDeleteButton) inviteFriendX = 715;

            inviteFriendMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(GameCreationScene.INVITE_FRIEND_BUTTON,
                    ResourcesManager.inviteFriend, ResourcesManager.vbom), 0.75f, 0.7f);
            inviteFriendMenuItem.setPosition(inviteFriendX, -5);
            // Tagging the button with the email lets the handler of the menu click tell which
            // player the button belongs to.
            inviteFriendMenuItem.setUserData(playerEmail);
            menuChildScene.addMenuItem(inviteFriendMenuItem);

            if (showDeleteButton) {
                removeFriendMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(GameCreationScene.REMOVE_FRIEND_BUTTON,
                        ResourcesManager.removePlayer, ResourcesManager.vbom), 0.75f, 0.7f);
                removeFriendMenuItem.setPosition(727, -5);
                removeFriendMenuItem.setUserData(playerEmail);
                menuChildScene.addMenuItem(removeFriendMenuItem);
            }
        }
    }
    //   </editor-fold>

    //   <editor-fold desc="Public API" defaultstate="collapsed">
    @Override
    public void setPosition(float X, float Y) {
        super.setPosition(X, Y);
        // The buttons are not children of this entity, so they keep their own x and are re-aligned
        // 5 above the row's new y.
        if (inviteFriendMenuItem != null) inviteFriendMenuItem.setPosition(inviteFriendMenuItem.getX(), Y - 5);
        if (removeFriendMenuItem != null) removeFriendMenuItem.setPosition(removeFriendMenuItem.getX(), Y - 5);
    }

    public void setPlayerOnline(boolean isOnline) {
        if (isOnline) {
            playerStatus.setState(TwoStateSprite.ACTIVE_STATE);
        } else {
            playerStatus.setState(TwoStateSprite.INACTIVE_STATE);
        }
    }

    public void setPlayerReady(boolean isReady) {
        if (isReady) {
            userReady.setVisible(true);
            userIsNotReady.setVisible(false);
        } else {
            userReady.setVisible(false);
            userIsNotReady.setVisible(true);
        }
    }

    public int getPlayerStatus() {
        return playerStatus.getState();
    }

    public String getPlayerEmail() {
        return playerEmail;
    }

    public IMenuItem getInviteFriendMenuItem() {
        return inviteFriendMenuItem;
    }

    public IMenuItem getRemoveFriendMenuItem() {
        return removeFriendMenuItem;
    }
    //   </editor-fold>
}
