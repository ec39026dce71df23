<?xml version="1.0" encoding="UTF-8"?>
<!-- Diagram data of the CVP module: turns the model result into a <diagram> of the 10-year risk
     over age, with the curves P05, P50 and P95 of the patient's gender (CvpPercentile, called
     as extension functions), the patient's risk without and with treatment at the patient's age
     and, with showVascularAge, the vascular age. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib"
	xmlns:p="xalan://de.daldalio.arribalib.modules.cvp.CvpPercentile" exclude-result-prefixes="al p">

	<xsl:param name="showVascularAge" select="false()"/>

	<xsl:template match="/al:result">
		<xsl:variable name="gender" select="string(al:data/al:gender)"/>
		<xsl:variable name="age" select="al:data/al:age/@value"/>
		<xsl:variable name="risk" select="number(al:risks/al:nonTreated)"/>
		<diagram xmin="{p:minAge()}" xmax="{p:maxAge()}" ymax="0.6">
			<xsl:if test="$gender = 'MALE' or $gender = 'FEMALE'">
				<xsl:call-template name="curve">
					<xsl:with-param name="name" select="'p05'"/>
					<xsl:with-param name="gender" select="$gender"/>
				</xsl:call-template>
				<xsl:call-template name="curve">
					<xsl:with-param name="name" select="'p50'"/>
					<xsl:with-param name="gender" select="$gender"/>
				</xsl:call-template>
				<xsl:call-template name="curve">
					<xsl:with-param name="name" select="'p95'"/>
					<xsl:with-param name="gender" select="$gender"/>
				</xsl:call-template>
				<xsl:if test="not(al:messages/al:missing) and string($age) != ''">
					<marker name="nonTreated" x="{$age}" y="{$risk}"/>
					<marker name="treated" x="{$age}" y="{al:risks/al:treated}"/>
					<xsl:if test="$showVascularAge">
						<vascularAge value="{round(p:p50Age($gender, $risk))}"/>
					</xsl:if>
				</xsl:if>
			</xsl:if>
			<xsl:apply-templates select="al:messages/*[not(self::al:printMissing)]"/>
		</diagram>
	</xsl:template>

	<!-- One point every 5 years from the minimum to the maximum age. -->
	<xsl:template name="curve">
		<xsl:param name="name"/>
		<xsl:param name="gender"/>
		<curve name="{$name}">
			<xsl:call-template name="point">
				<xsl:with-param name="name" select="$name"/>
				<xsl:with-param name="gender" select="$gender"/>
				<xsl:with-param name="age" select="p:minAge()"/>
			</xsl:call-template>
		</curve>
	</xsl:template>

	<xsl:template name="point">
		<xsl:param name="name"/>
		<xsl:param name="gender"/>
		<xsl:param name="age"/>
		<point x="{$age}">
			<xsl:attribute name="y">
				<xsl:choose>
					<xsl:when test="$name = 'p05'"><xsl:value-of select="p:p05Risk($gender, $age)"/></xsl:when>
					<xsl:when test="$name = 'p50'"><xsl:value-of select="p:p50Risk($gender, $age)"/></xsl:when>
					<xsl:otherwise><xsl:value-of select="p:p95Risk($gender, $age)"/></xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
		</point>
		<xsl:if test="$age + 5 &lt;= p:maxAge()">
			<xsl:call-template name="point">
				<xsl:with-param name="name" select="$name"/>
				<xsl:with-param name="gender" select="$gender"/>
				<xsl:with-param name="age" select="$age + 5"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template match="al:missing" priority="1">
		<missing><xsl:value-of select="."/></missing>
	</xsl:template>

	<xsl:template match="al:messages/*">
		<message><xsl:value-of select="."/></message>
	</xsl:template>

</xsl:stylesheet>
