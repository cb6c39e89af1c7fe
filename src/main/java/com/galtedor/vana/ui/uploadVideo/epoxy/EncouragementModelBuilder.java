/*
 * A fluent builder contract for an encouragement row; id, main and sub each return the builder so
 * calls chain.
 */
package com.galtedor.vana.ui.uploadVideo.epoxy;

public interface EncouragementModelBuilder {
    EncouragementModelBuilder id(CharSequence charSequence);

    EncouragementModelBuilder main(int main);

    EncouragementModelBuilder sub(int sub);
}
