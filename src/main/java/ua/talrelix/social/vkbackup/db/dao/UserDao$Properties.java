package ua.talrelix.social.vkbackup.db.dao;

/** Properties of entity User, one per column.
                    */
                    public class UserDao$Properties {
                        /**
                         * The first argument is the column position and the last is the column
                         * name. Only id is passed true.
                         */
                        public final static a.a.a.f id = new a.a.a.f(0, Long.class, "id", true, "_id");
                        public final static a.a.a.f userId = new a.a.a.f(1, Long.class, "userId", false, "USER_ID");
                        public final static a.a.a.f firstName = new a.a.a.f(2, String.class, "firstName", false, "FIRST_NAME");
                        public final static a.a.a.f lastName = new a.a.a.f(3, String.class, "lastName", false, "LAST_NAME");
                        public final static a.a.a.f photo50 = new a.a.a.f(4, String.class, "photo50", false, "PHOTO50");
                        public final static a.a.a.f photo100 = new a.a.a.f(5, String.class, "photo100", false, "PHOTO100");
                        public final static a.a.a.f photo200 = new a.a.a.f(6, String.class, "photo200", false, "PHOTO200");
                        public final static a.a.a.f birthDate = new a.a.a.f(7, String.class, "birthDate", false, "BIRTH_DATE");
                        public final static a.a.a.f sex = new a.a.a.f(8, Integer.class, "sex", false, "SEX");
                        /**
                         * This is declared Boolean.class, but the column holds 1, 0 or NULL.
                         */
                        public final static a.a.a.f isCurrentUser = new a.a.a.f(9, Boolean.class, "isCurrentUser", false, "IS_CURRENT_USER");
                    }
