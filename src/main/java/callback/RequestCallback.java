package callback;

/**
 * How a ThirdPartyLoginTask goes. onStart comes first, onFinish last, whatever the outcome.
 */
public interface RequestCallback {

    void onStart();

    /** Logged in: token, avatar file name, nickname, push alias and the password digest to re-login with. */
    void onSuccess(String token, String headimgurl, String nickName, String alias, String pwd);

    /** No account is bound to this social account yet (code 105): the user signs up to bind one. */
    void onBindPhone();

    /** Refused with another code, or an answer that could not be read. */
    void onError();

    /** No answer from the server, described. */
    void onFailure(String error);

    /**
     * Called after every outcome, onBindPhone and onFailure included, so loading state ends here.
     */
    void onFinish();
}
