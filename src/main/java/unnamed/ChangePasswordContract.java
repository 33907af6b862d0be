package unnamed;

/**
 * The change-password screen and the presenter that sends the request.
 */
public interface ChangePasswordContract {

    interface View {
        /**
         * code: 4 changed, 1 invalid token, 2 wrong old password, 3 other server error (msg),
         * 5 network error.
         */
        void showResult(int code, String msg);
    }

    interface Presenter {
        void changePassword(String oldPassword, String newPassword);

        void dispose();
    }
}
