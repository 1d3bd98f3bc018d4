package ua.talrelix.social.vkbackup.db.dao;

/** Properties of entity Photo, one per column.
                    */
                    public class PhotoDao$Properties {
                        /**
                         * The first argument equals the column's position in createTable and the
                         * cursor index used in the read method. The last argument is the quoted
                         * column name. Only id is passed true.
                         */
                        public final static a.a.a.f id = new a.a.a.f(0, Long.class, "id", true, "_id");
                        public final static a.a.a.f photoId = new a.a.a.f(1, Long.class, "photoId", false, "PHOTO_ID");
                        public final static a.a.a.f albumId = new a.a.a.f(2, Long.class, "albumId", false, "ALBUM_ID");
                        public final static a.a.a.f ownerId = new a.a.a.f(3, Long.class, "ownerId", false, "OWNER_ID");
                        public final static a.a.a.f width = new a.a.a.f(4, Integer.class, "width", false, "WIDTH");
                        public final static a.a.a.f height = new a.a.a.f(5, Integer.class, "height", false, "HEIGHT");
                        public final static a.a.a.f text = new a.a.a.f(6, String.class, "text", false, "TEXT");
                        public final static a.a.a.f date = new a.a.a.f(7, Long.class, "date", false, "DATE");
                        public final static a.a.a.f photo75 = new a.a.a.f(8, String.class, "photo75", false, "PHOTO75");
                        public final static a.a.a.f photo130 = new a.a.a.f(9, String.class, "photo130", false, "PHOTO130");
                        public final static a.a.a.f photo604 = new a.a.a.f(10, String.class, "photo604", false, "PHOTO604");
                        public final static a.a.a.f photo807 = new a.a.a.f(11, String.class, "photo807", false, "PHOTO807");
                        public final static a.a.a.f photo1280 = new a.a.a.f(12, String.class, "photo1280", false, "PHOTO1280");
                        public final static a.a.a.f photo2560 = new a.a.a.f(13, String.class, "photo2560", false, "PHOTO2560");
                        public final static a.a.a.f userLikes = new a.a.a.f(14, Boolean.class, "userLikes", false, "USER_LIKES");
                        public final static a.a.a.f canComment = new a.a.a.f(15, Boolean.class, "canComment", false, "CAN_COMMENT");
                        public final static a.a.a.f likes = new a.a.a.f(16, Integer.class, "likes", false, "LIKES");
                        public final static a.a.a.f comments = new a.a.a.f(17, Integer.class, "comments", false, "COMMENTS");
                        public final static a.a.a.f tags = new a.a.a.f(18, Integer.class, "tags", false, "TAGS");
                        /**
                         * The Java constant is accessKey, but the name string is "access_key", the
                         * same spelling as the Photo field read and bound in PhotoDao.
                         */
                        public final static a.a.a.f accessKey = new a.a.a.f(19, String.class, "access_key", false, "ACCESS_KEY");
                        public final static a.a.a.f filePath = new a.a.a.f(20, String.class, "filePath", false, "FILE_PATH");
                    }
